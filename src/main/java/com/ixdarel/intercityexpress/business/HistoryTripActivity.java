/*
 * Loads the user's trip history from BusinessProvider in pages and fills a list with one row per
 * trip. onInit builds the title bar, the list and its adapter. Each onResume asks getTripList for
 * the current page, and the reply reaches onGetTripListFinish through the event bus. onResume and
 * the handler share page, count and size: the handler resets them when page 1 arrives, appends
 * rows, and advances page while fewer rows than the reported total have arrived.
 */
package com.ixdarel.intercityexpress.business;

import android.content.Intent;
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

/**
 * Shows the user's trips page by page from the "get all trip" event. Each resume requests whatever
 * page currently holds, until the last page is shown.
 */
public class HistoryTripActivity extends SubscriberActivity
{
    private BusinessProvider mBusinessProvider;
	private ListAdapter<HistoryTrip> mListAdapter;
    private ListView mList;
    private TextView mListNull;
    private TitleBar mTitleBar;
    /**
     * The 1-based page requested next. Only onGetTripListFinish advances it, and only after it has
     * appended that page's rows.
     */
    private int page = 1;
    /**
     * The total number of trips, read from the "size" field of the page 1 reply.
     */
    private int count = 0;
    /**
     * The rows appended so far across all pages. For example, with count 25 and 10 rows per reply,
     * size goes 10, 20, 25 and page goes 2, 3 and then stays at 3.
     */
    private int size = 0;
    
	@Override
	protected void onInit(@Nullable Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_history_trip);
		initView();
	}
	
	/**
	 * Must run after setContentView, because the findViewById lookups need the inflated layout.
	 * The empty-state text starts hidden until a reply reports no trips.
	 */
	protected void initView() 
	{
		
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitle("我的行程");
		mTitleBar.showBackButton(true);
		mTitleBar.showNextButton(false);
		
		mList = findViewById(R.id.history_trip_list, ListView.class);
		mListNull = findViewById(R.id.history_trip_null, TextView.class);
		mListNull.setVisibility(View.GONE);
		
		mBusinessProvider = BusinessProvider.getInstance();
        // onPaint fills each row view from one HistoryTrip. The passenger number is an int, so it
        // is appended to "" to make setText take a CharSequence rather than treat the number as a
        // resource id.
        mListAdapter = new ListAdapter<HistoryTrip>(this, R.layout.list_item_history_trip)
        {
			@Override
			protected void onPaint(View view, final HistoryTrip data,int position)
			{
				TextView up = findViewById(view, R.id.history_trip_up, TextView.class);
				TextView down = findViewById(view, R.id.history_trip_down, TextView.class);
				TextView time = findViewById(view, R.id.history_trip_time, TextView.class);
				TextView status = findViewById(view, R.id.history_trip_status, TextView.class);
				TextView num = findViewById(view, R.id.history_trip_number, TextView.class);
				
				up.setText(data.getStart_address());
				down.setText(data.getEnd_address());
				time.setText(data.getStart_time());
				status.setText(data.getOrder_status());
				num.setText(data.getPassenger_number()+"");
				
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.putExtra("type",data.getOrder_id());
					}
				});
				
			}
		};
		mList.setAdapter(mListAdapter);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Past the first page, page stays on the last one once every trip is shown; it is not
		// fetched again.
		if(page == 1 || size < count)
		{
			loadStart();
			mBusinessProvider.getTripList(page);
		}
	}
	
	@Subscriber(tag = "get all trip")
	protected void onGetTripListFinish(HttpMethod method)
	{
		// loadFinish runs first, so the loading state started in onResume ends on every reply,
		// failures included.
		loadFinish();
		// The reply carries "code" and "msg". Any code other than PT_ERROR_SUCCESS is shown with
		// its text in a toast, and the list is left as it was.
		String code = method.data().getString("code");
        String message = method.data().getString("msg");
        if(!BusinessProvider.PT_ERROR_SUCCESS.equals(code))
        {
        	toastMsg("加载行程失败", code+":"+message);
        }
        else
        {
        	JSONObject data = method.data().getJSONObject("data");
            if(data == null)
            {
            	toastMsg("加载行程失败!");
            }
            else
            {
            	// A non-empty "title" in the reply replaces the default title set in initView.
            	String title = data.getString("title");
            	if(title != null && !TextUtils.isEmpty(title))
            	{
            		mTitleBar.setTitle(title);
            	}
            	// Only the first page resets the total and the row count and clears the list; later
            	// pages append to it. getIntValue yields 0 when "size" is absent, which leads to the
            	// empty view.
            	if(page == 1)
            	{
            		count = data.getIntValue("size");
            		size = 0;
            		mListAdapter.clear();
            	}
            	if(count != 0)
            	{
            		JSONArray orders = data.getJSONArray("orders");
                	// Each element of "orders" is cast to JSONObject and converted by fastjson
                	// into a HistoryTrip. size grows once per element, so it counts the rows
                	// actually received rather than the reported total.
                	for (Object info : orders)
                	{
                		size++;
    					JSONObject e = (JSONObject) info;
    					HistoryTrip trip = JSON.toJavaObject(e, HistoryTrip.class);
    					mListAdapter.add(trip);
    				}
                	// Swapping the empty text for the list and then notifying the adapter redraws
                	// the rows appended above.
                	mList.setVisibility(View.VISIBLE);
                	mListNull.setVisibility(View.GONE);
                	mListAdapter.notifyDataSetChanged();
                	// more trips remain on the server; the next load fetches the following page
                	if(size < count)
                	{
                		page++;
                	}
            	}
            	else
            	{
            		mList.setVisibility(View.GONE);
            		mListNull.setVisibility(View.VISIBLE);
            	}
            }
        }
	}
	
}
