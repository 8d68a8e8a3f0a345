/*
 * Shows the user's messages in a paged list, using the same cycle as the trip history screen.
 * onResume requests the current page through getMessageList, and onGetMessageFinish, subscribed to
 * "message list", appends the rows that come back. The two methods share page, count and size,
 * which are reset when page 1 arrives. Here the empty text starts visible, and it is shown again
 * whenever a reply fails or carries no data object.
 */
package com.ixdarel.intercityexpress.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.intercityexpress.R;
import com.ixdarel.intercityexpress.common.TitleBar;

import org.simple.eventbus.Subscriber;

public class MessageCenterActivity extends SubscriberActivity
{

    private BusinessProvider mBusinessProvider;
	private ListAdapter<MessageInfo> mListAdapter;
    private ListView mList;
    private TextView mListNull;
    private TitleBar mTitleBar;
    /**
     * page is the next page to request, count is the total taken from page 1's "size", and size is
     * the number of rows appended so far. onResume keeps loading while size < count.
     */
    private int page = 1;
    private int count = 0;
    private int size = 0;
    
	@Override
	protected void onInit(@Nullable Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_message_center);
		initView();
	}
	
	/**
	 * The list stays hidden behind the empty text until a successful reply arrives, so a request
	 * that never returns leaves no rows on screen.
	 */
	protected void initView() 
	{
		
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitle("消息中心");
		mTitleBar.showBackButton(true);
		mTitleBar.showNextButton(false);
		
		mList = findViewById(R.id.message_center_list, ListView.class);
		mListNull = findViewById(R.id.message_center_null, TextView.class);
		
		mBusinessProvider = BusinessProvider.getInstance();
        mListAdapter = new ListAdapter<MessageInfo>(this, R.layout.list_item_message)
        {
			@Override
			protected void onPaint(View view, final MessageInfo data,int position)
			{
				TextView status = findViewById(view, R.id.message_status, TextView.class);
				TextView time = findViewById(view, R.id.message_time, TextView.class);
				TextView context = findViewById(view, R.id.message_context, TextView.class);
				
				time.setText(data.getTime());
				status.setText(data.getStatus());
				context.setText(data.getContext());
				
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});
				
			}
		};
		mList.setAdapter(mListAdapter);
		mList.setVisibility(View.GONE);
		mListNull.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// As with trips, the last page is not fetched again once every message is shown.
		if(page == 1 || size < count)
		{
			loadStart();
			mBusinessProvider.getMessageList(page);
		}
	}

	@Subscriber(tag = "message list")
	protected void onGetMessageFinish(HttpMethod method)
	{
		// Ends the loading state started in onResume before any branch runs.
		loadFinish();
		String code = method.data().getString("code");
        // This reply's error text is read from "message", while the trip reply uses "msg". On
        // failure the code and text are toasted and the empty view is shown.
        String message = method.data().getString("message");
        if(!BusinessProvider.PT_ERROR_SUCCESS.equals(code))
        {
        	toastMsg("加载消息失败", code+":"+message);
        	mList.setVisibility(View.GONE);
    		mListNull.setVisibility(View.VISIBLE);
        }
        else
        {
        	JSONObject data = method.data().getJSONObject("data");
            if(data == null)
            {
            	toastMsg("暂无消息!");
            	mList.setVisibility(View.GONE);
        		mListNull.setVisibility(View.VISIBLE);
            }
            else
            {
				String title = data.getString("title");
				if (title != null && !TextUtils.isEmpty(title)) {
					mTitleBar.setTitle(title);
				}
				// As with trips, the first page resets the total and the row count and clears the
				// list, and later pages append. size counts every row added across pages.
				if (page == 1) {
					count = data.getIntValue("size");
					size = 0;
					mListAdapter.clear();
				}
				// Rows are read from "orders" whatever count is, so a reply with size 0 and an
				// empty array shows the list with no rows instead of the empty text.
				JSONArray orders = data.getJSONArray("orders");
				for (Object info : orders) {
					size++;
					JSONObject e = (JSONObject) info;
					MessageInfo messageInfo = JSON.toJavaObject(e, MessageInfo.class);
					mListAdapter.add(messageInfo);
				}
				mList.setVisibility(View.VISIBLE);
				mListNull.setVisibility(View.GONE);
				mListAdapter.notifyDataSetChanged();
				// page advances only while rows remain. For example, count 12 with 12 rows on page
				// 1 leaves page at 1. onResume's page == 1 test then refetches page 1, which
				// clears the list and reloads it.
				if (size < count) {
					page++;
				}
            }
        }
	}
	
}
