/*
 * Order form for an intercity ride: the passenger picks a route, pickup and drop-off addresses, a
 * passenger count and, for booked rides, a start time, then submits. Requests go out through
 * BusinessProvider, and answers arrive in @Subscriber methods by tag. "route info" fills mLinList
 * and selects the first route, the address and time tags fill mCreate, and "create order" shows a
 * success dialog. Every chosen value collects in the shared CreateOrder mCreate. ChechCreateOrder
 * validates it and copies in type and coordinates just before createOrder is sent, while GPS fixes
 * posted on the bus update the current position at any time.
 */
package com.ixdarel.intercityexpress.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.AddressInfo;
import com.ixdarel.android.frame.utils.AddressSuggestionUtils;
import com.ixdarel.intercityexpress.IxdarelApplication;
import com.ixdarel.intercityexpress.R;
import com.ixdarel.intercityexpress.common.DateTimerSelectorDialog;
import com.ixdarel.intercityexpress.common.PromptDialog;
import com.ixdarel.intercityexpress.common.TitleBar;
import com.ixdarel.intercityexpress.user.UserInfo;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 提交订单
 */
public class CreateOrderActivity extends SubscriberActivity
{
    private static final String ADDRESS_UP = "search up address";
    private static final String ADDRESS_DOWM = "search down address";
    private static final String CHOISE_TIME = "choise time";
    private TextView mNameAndPhone;
    private TextView mLin;
    private TextView mTimeTv;
    private TextView mUpTv;
    private TextView mDownTv;
    private TitleBar mTitleBar;
    private Spinner mLinSpinner;
    private ArrayList<RouteInfo> mLinList;
    private ArrayAdapter<RouteInfo> mLinAdapter;
    private Spinner mPersonSpinner;
    private ArrayAdapter<String> mPersonAdapter;
    private BusinessProvider mBusinessProvider;
    /**
     * -1 means no route chosen yet; the first selectLin call moves it to 0.
     */
    private int mLinPosition = -1;
    /**
     * Ride type read from the intent: 1 hides the time row, 2 shows it and makes a start time
     * mandatory; it stays 0 when the intent has no extras.
     */
    private int Type = 0;
    private AddressInfo mAddressUp=null;
    private AddressInfo mAddressDown=null;
    /**
     * Search keys of the selected route: passed to the address search and later required to appear
     * in the chosen address's city.
     */
    private String mLinStart=null;
    private String mLinEnd=null;
    /**
     * Collects every value sent by createOrder; the handlers below fill it piece by piece.
     */
    private CreateOrder mCreate=new CreateOrder();
    private PromptDialog mTipDialog;

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_create_order);
        initView();
        initSpinner();
    }

    protected void initView()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Defaults to 1 when extras exist without a type; with no extras at all Type stays 0
            // and neither visibility branch below runs.
            Type = bundle.getInt("type", 1);
        }
        mTitleBar = new TitleBar(this);
        mTitleBar.setTitle("城际快线");
        mTitleBar.showBackButton(true);
        mTitleBar.showNextButton(false);

        mBusinessProvider = BusinessProvider.getInstance();
        mTipDialog = new PromptDialog(this);

        mNameAndPhone = findViewById(R.id.create_phone, TextView.class);
        mLinSpinner = findViewById(R.id.spinner_lin, Spinner.class);
        mPersonSpinner = findViewById(R.id.spinner_persons, Spinner.class);
        mLin = findViewById(R.id.create_lin, TextView.class);
        mTimeTv = findViewById(R.id.create_start_time, TextView.class);
        mUpTv = findViewById(R.id.create_start_address, TextView.class);
        mDownTv = findViewById(R.id.create_end_address, TextView.class);

        addClickListener(R.id.create_cost_description);
        addClickListener(R.id.create_order_btn);
        addClickListener(R.id.create_start_address);
        addClickListener(R.id.create_end_address);
        addClickListener(R.id.create_start_time);
        addClickListener(R.id.create_lin);

        View time_view = findViewById(R.id.create_time_layout, View.class);
        if (Type == 1)
        {
            // 即刻用车
            time_view.setVisibility(View.GONE);
        }
        if (Type == 2)
        {
            // 预约用车
            time_view.setVisibility(View.VISIBLE);
        }
        mBusinessProvider = BusinessProvider.getInstance();
        // 获取线路信息
        mBusinessProvider.getRouteInfo();
        // The loading indicator stays until getRouteFinish calls loadFinish.
        loadStart("获取路线信息", 0);
    }

    @Override
    protected void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.create_lin:
                selectLin();
                break;

            case R.id.create_start_address:
                // 搜索起点
                AddressSuggestionUtils.search(this, ADDRESS_UP,mLinStart);
                break;

            case R.id.create_end_address:
                // 搜索终点
                AddressSuggestionUtils.search(this, ADDRESS_DOWM,mLinEnd);
                break;

            case R.id.create_start_time:
                // 预定时间
                new DateTimerSelectorDialog(this, CHOISE_TIME).show();
                break;
            case R.id.create_cost_description:
                // 费用说明
                ActivitySkipUtil.skipActivity(this, CostDescriptionActivity.class);
                break;
            case R.id.create_order_btn:
                // 下单
                if (ChechCreateOrder())
                {
                    mBusinessProvider.createOrder(mCreate);
                    loadStart("正在提交...", 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 选择线路
     */
    private void selectLin()
    {
        // Stepping order for three routes: -1 goes to 0, so the first call selects the first
        // route; later calls give 1, 2, then 0. With one route it stays at 0. The list must not be
        // empty, or get throws IndexOutOfBoundsException.
        if (mLinPosition < mLinList.size() - 1)
        {
            mLinPosition++;
        }
        else
        {
            mLinPosition = 0;
        }

        // Route id and search keys come from the newly selected entry, so later address checks use
        // the new route.
        mCreate.setCircuit_id(mLinList.get(mLinPosition).getRoute_id());
        mLinStart=mLinList.get(mLinPosition).getStart_search_key();
        mLinEnd=mLinList.get(mLinPosition).getEnd_search_key();
        mLin.setText(mLinList.get(mLinPosition).getComment());
        // When either address is set, both addresses and their texts are swapped, for example
        // pickup A and drop-off B become pickup B and drop-off A; the texts come from mCreate and
        // are then written back so mCreate matches the screen.
        if(mAddressUp!=null || mAddressDown!=null){
            // 重新选择了线路,互换上车地点和下车地点
        	AddressInfo address = mAddressUp;
        	mAddressUp = mAddressDown;
        	mAddressDown = address;
        	mUpTv.setText(mCreate.getEnd_address());
        	mDownTv.setText(mCreate.getStart_address());
        	mCreate.setStart_address(mUpTv.getText().toString());
            mCreate.setEnd_address(mDownTv.getText().toString());
        }
    }


    /**
     * Person choices are fixed at 1 to 4; the listener maps spinner position to count, so position
     * 0 gives 1 and position 3 gives 4.
     */
    protected void initSpinner()
    {
        mPersonAdapter = new ArrayAdapter<String>(this,
            R.layout.list_item_spinner);
        String[] persons = {"1", "2", "3", "4"};
        for (int i = 0; i < persons.length; i++)
        {
            mPersonAdapter.add(persons[i]);
        }
        mPersonAdapter.setDropDownViewResource(R.layout.list_items_spinner);
        mPersonSpinner.setAdapter(mPersonAdapter);
        mPersonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                mCreate.setPeoples(position+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * 检测要提交的订单内容
     *
     * @return
     */
    private Boolean ChechCreateOrder()
    {
        // Checks run in this order, and the first failure shows a toast and returns false; -1 in
        // mCreate is treated as unset.
        if (mAddressUp == null)
        {
            toastMsg("请选择上车地点!");
            return false;
        }
        if (mAddressDown == null)
        {
            toastMsg("请选择下车地点!");
            return false;
        }
        if (mCreate.getCircuit_id() == -1L)
        {
            toastMsg("请选择乘车线路!");
            return false;
        }
        if (mCreate.getPeoples() == -1)
        {
            toastMsg("请选择乘车人数!");
            return false;
        }
        // A start time is required only for booked rides (Type 2).
        if (Type == 2 && mCreate.getStart_time() == -1l)
        {
            toastMsg("请选择用车时间!");
            return false;
        }
        //判断上下车地点与所选线路是否一致
        if(!mAddressUp.getCity().contains(mLinStart)){
        	toastMsg("路线变更,请重新选择上车地点!");
        	mUpTv.setText("");
        	return false;
        }
        if(!mAddressDown.getCity().contains(mLinEnd)){
        	toastMsg("路线变更,请重新选择下车地点!");
        	mDownTv.setText("");
        	return false;
        }
        //信息完整，设置订单属性
        mCreate.setOrder_type(Type);
        mCreate.setStart_lat(mAddressUp.getLat());
        mCreate.setStart_lon(mAddressUp.getLon());
        mCreate.setEnd_lat(mAddressDown.getLat());
        mCreate.setEnd_lon(mAddressDown.getLon());
        return true;
    }

    /**
     * 获取路线信息
     */
    @Subscriber(tag = "route info")
    private void getRouteFinish(HttpMethod httpMethod)
    {
        // loadFinish runs first so the indicator closes on every path; a non-success code or a
        // missing route list closes the screen.
        loadFinish();
        String code = httpMethod.data().getString("code");
        String msg = httpMethod.data().getString("msg");
        if (!BusinessProvider.PT_ERROR_SUCCESS.equals(code))
        {
            toastMsg("加载路线信息失败!", code + ":" + msg);
            finish();
            return;
        }
        JSONObject dataObject = httpMethod.data().getJSONObject("data");
        // A missing or empty "routes" array fails like missing data.
        JSONArray lines = dataObject == null ? null : dataObject.getJSONArray("routes");
        if (lines != null && !lines.isEmpty())
        {

            // The list is created once; a repeated reply appends to the existing entries.
            if (mLinList == null)
            {
                mLinList = new ArrayList<RouteInfo>();
            }
            for(Object line: lines){
                JSONObject singleLine = (JSONObject)line;
                RouteInfo info = JSON.toJavaObject(singleLine, RouteInfo.class);
                mLinList.add(info);
            }
            // Selecting right away gives mCreate a route id and search keys, and because
            // mLinPosition starts at -1 this picks the first route.
            selectLin();
            return;
        }
        else
        {
            toastMsg("加载路线信息失败!");
            finish();
            return;
        }
    }
    /**
     * 搜索上车地点
     */
    @Subscriber(tag = ADDRESS_UP)
    private void searchUpAddressFinish(AddressInfo address)
    {
        // Keeps the whole AddressInfo for the checks and coordinates, and the address text for
        // display and for the order.
        mAddressUp = address;
        mUpTv.setText(address.getAddress());
        mCreate.setStart_address(address.getAddress());
    }

    /**
     * 搜索下车地点
     */
    @Subscriber(tag = ADDRESS_DOWM)
    private void searchDownAddressFinish(AddressInfo address)
    {
        mAddressDown = address;
        mDownTv.setText(address.getAddress());
        mCreate.setEnd_address(address.getAddress());
    }

    /**
     * 选择时间 字符串
     */
    @Subscriber(tag = CHOISE_TIME)
    private void choiseDateStringFinish(String date)
    {
        // Both CHOISE_TIME handlers share one tag and the event's type decides which runs: a
        // String for display here, a Long seconds value for the order below.
        mTimeTv.setText("  "+date);
    }

    /**
     * 选择时间 秒数
     */
    @Subscriber(tag = CHOISE_TIME)
    private void choiseDateKeyFinish(Long date)
    {
        mCreate.setStart_time(date);
    }

    /**
     * 实时定位
     *
     * @param gpsLocation
     */
    @Subscriber()
    private void drawRealtimePoint(LatLng gpsLocation)
    {
        // A fix within 0.000001 of (0,0) on both axes is treated as failed and ignored; for
        // example (0.0000005, 0.0000003) is skipped, while (0, 120.1) is kept.
        if (Math.abs(gpsLocation.latitude - 0) < 0.000001 && Math.abs(gpsLocation.longitude - 0) < 0.000001)
        {
            System.out.println("定位出错");
            return;
        }
        // The current position is the latest valid fix; createOrder later sends it as curr_lat and
        // curr_lon.
        mCreate.setCurr_lat(gpsLocation.latitude);
        mCreate.setCurr_lon(gpsLocation.longitude);
    }

    /**
     * 创建订单
     * @param httpMethod
     */
    @Subscriber(tag = "create order")
    private void createOrderFinish(HttpMethod httpMethod)
    {
        loadFinish();
        String code = httpMethod.data().getString("code");
        // This reply's text is read from "message", whereas the route reply reads "msg".
        String msg = httpMethod.data().getString("message");
        // The unfinished-order code is checked before the generic success test so it gets its own
        // message.
        if(BusinessProvider.PT_ERROR_HAVE_OLD.equals(code)){
            toastMsg("您有未完成的订单,不能再次创建!", code + ":" + msg);
            return;
        }
        if (!BusinessProvider.PT_ERROR_SUCCESS.equals(code))
        {
            toastMsg("提交失败!", code + ":" + msg);
             return;
        }
        // A reply with a success code but no data object still counts as a failure.
        OrderInfo oInfo = httpMethod.data().getObject("data", OrderInfo.class);
        if (oInfo == null)
        {
            toastMsg("提交失败!");
             return;
        }
        String info = "您的订单("+oInfo.getStart_address()+"—"+oInfo.getEnd_address()+")已成功提交,司机接单以后将与您取得联系,请注意保持通信畅通!";
        showSuccessDialog(info);
    }
    private void showSuccessDialog(String info){
        mTipDialog.setTitle("下单成功");
        mTipDialog.setText(info);
        mTipDialog.setButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Confirming the success dialog closes the order screen.
                finish();
            }
        });
        mTipDialog.show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Read on every resume, so a name changed on another screen shows when returning here.
        UserInfo mUserinfo =IxdarelApplication.getApplication().getUserInfo();
        if (mUserinfo != null && mUserinfo.getPassenger_name() != null)
        {
            mNameAndPhone.setText("  " + mUserinfo.getPassenger_name());
        }
    }

}
