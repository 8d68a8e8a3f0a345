/*
 * Builds the passenger app's server requests and hands each one to a shared HttpPublisher together
 * with a string tag; none of these methods returns a result. Replies go to whichever subscriber
 * listens on the same tag, so CreateOrderActivity's "route info" and "create order" handlers work
 * only while the tag strings here stay identical. getInstance lazily creates one shared object.
 * initialize must run with a publisher before any request method, otherwise mHttpPublisher is
 * still null and sendRequest throws NullPointerException. Result codes in the replies are compared
 * with the PT_ERROR constants.
 */
package com.ixdarel.intercityexpress.business;

import com.baidu.mapapi.model.LatLng;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.utils.DateUtils;
import com.ixdarel.android.frame.utils.HttpMap;
import com.ixdarel.intercityexpress.common.HttpUri;

import java.util.HashMap;

/**
 * 业务数据
 */
public class BusinessProvider
{
    /**
     * Set only by initialize and used by every request method; replacing it sends all later
     * requests through the new publisher.
     */
    private HttpPublisher mHttpPublisher;
    private static BusinessProvider instance;
    private static String TAG = "BusinessProvider";

    /**
     * Compared with the "code" string of a reply; "0" is success, and "60002" makes order creation
     * report an unfinished earlier order.
     */
    public static final String PT_ERROR_SUCCESS = "0";// 成功
    public static final String PT_ERROR_NO_DATA = "60000";// 无数据
    public static final String PT_ERROR_HAVE_OLD = "60002";// 有以前订单未完成

    public BusinessProvider()
    {

    }

    /**
     * 初始化
     */
    public void initialize(HttpPublisher httpPublisher)
    {
        mHttpPublisher = httpPublisher;
    }


    /**
     * 得到实例
     */
    public static BusinessProvider getInstance()
    {
        // Created on the first call; the constructor sets nothing, so a fresh instance still needs
        // initialize.
        if (instance == null)
        {
            instance = new BusinessProvider();
        }
        return instance;
    }

    /**
     * 地图主界面取数据
     */
    public void getMainPageData(LatLng location)
    {
        //创建请求对象,设置URI,和请求参数
        HashMap<String, String> httpMap = new HashMap<>();
        // Coordinates go out as decimal strings built by concatenation, for example latitude 31.5
        // becomes "31.5", while the other methods put raw numbers into an HttpMap.
        httpMap.put("lat", ""+location.latitude);
        httpMap.put("lon", ""+location.longitude);
        HttpMethod httpMethod = new HttpMethod("http://203.0.113.10:8080/intercity/service/nearbyDrivers", httpMap);
        //创建请求ID,在返回时判断
        String tag = "get main page data";
        // The tag is the only link between request and reply, so a subscriber must use this exact
        // string.
        mHttpPublisher.sendRequest(httpMethod, tag);

    }

    /**
     * 搜索行程记录
     *
     * @param page 页数
     */
    public void getTripList(int page)
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap("page",page);
        // Page size is fixed at 10 rows.
        httpMap.put("page_size", 10);
        HttpMethod httpMethod = new HttpMethod("http://203.0.113.10:8080/intercity/service/passenger/allOrders", httpMap);
        //创建请求ID,在返回时判断
        String tag = "get all trip";

        mHttpPublisher.sendRequest(httpMethod, tag);
    }

    /**
     * 消息记录
     *
     * @param page 页数
     */
    public void getMessageList(int page)
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap("page",page);
        // Uses the same fixed page size of 10 as getTripList; page is passed through unchanged.
        httpMap.put("page_size", 10);
        HttpMethod httpMethod = new HttpMethod("http://203.0.113.10:8080/intercity/service/passenger/messages", httpMap);
        //创建请求ID,在返回时判断
        String tag = "message list";

        mHttpPublisher.sendRequest(httpMethod, tag);
    }


    /**
     * 修改用户信息
     *
     * @param name
     * @param qq
     * @param sex
     * @param face_icon
     */
    public void modifyUserInfo(String name, String qq, String sex, String face_icon)
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap();
        httpMap.put("passenger_name", name);
        httpMap.put("qq", qq);
        httpMap.put("sex", sex);
        httpMap.put("face_icon", face_icon);
        HttpMethod httpMethod = new HttpMethod(HttpUri.URI_USER_MODIFY, httpMap);
        //创建请求ID,在返回时判断
        String tag = "userModify";
        mHttpPublisher.sendRequest(httpMethod, tag);
    }


    /**
     * 获取线路信息
     */
    public void getRouteInfo()
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = null;
        // The route list sends no parameters, so the map is null here rather than empty as in
        // getCurrentOrder.
        HttpMethod httpMethod = new HttpMethod("http://203.0.113.10:8080/intercity/service/routes", httpMap);
        //创建请求ID,在返回时判断
        String tag = "route info";
        mHttpPublisher.sendRequest(httpMethod, tag);
    }

    /**
     * 提交订单
     *
     * @param createOrder
     */
    public void createOrder(CreateOrder createOrder)
    {
        // 创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap();
        // The selected route id from CreateOrder is sent under the key route_id.
        httpMap.put("route_id", createOrder.getCircuit_id());
        httpMap.put("peoples", createOrder.getPeoples());
        httpMap.put("start_time", createOrder.getStart_time());
        httpMap.put("order_type", createOrder.getOrder_type());
        // doubleValue unboxes each coordinate, so any coordinate getter that returns null throws
        // NullPointerException here before the request is sent; curr_lat and curr_lon are set only
        // after a GPS fix away from (0,0) reaches CreateOrderActivity.
        httpMap.put("curr_lat", createOrder.getCurr_lat().doubleValue());
        httpMap.put("curr_lon", createOrder.getCurr_lon().doubleValue());
        httpMap.put("start_lat", createOrder.getStart_lat().doubleValue());
        httpMap.put("start_lon", createOrder.getStart_lon().doubleValue());
        httpMap.put("end_lat", createOrder.getEnd_lat().doubleValue());
        httpMap.put("end_lon", createOrder.getEnd_lon().doubleValue());
        httpMap.put("start_address", createOrder.getStart_address());
        httpMap.put("end_address", createOrder.getEnd_address());
        HttpMethod httpMethod = new HttpMethod("http://203.0.113.10:8080/intercity/service/passenger/createOrder", httpMap);

        // 创建请求ID,在返回时判断
        String tag = "create order";
        mHttpPublisher.sendRequest(httpMethod, tag);
    }

    /**
     * 获取当前订单
     */
    public void getCurrentOrder()
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap();
        HttpMethod httpMethod = new HttpMethod(HttpUri.URI_CURRENT_ORDER, httpMap);
        //创建请求ID,在返回时判断
        String tag = "current order";
        mHttpPublisher.sendRequest(httpMethod,tag);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String order_id)
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap();
        httpMap.put("order_id", order_id);
        HttpMethod httpMethod = new HttpMethod("http://203.0.113.10:8080/intercity/service/passenger/cancelOrder", httpMap);
        //创建请求ID,在返回时判断
        String tag = "cancle order";
        mHttpPublisher.sendRequest(httpMethod,tag);
    }

    /**
     * 上报实时位置点
     * @param order_id
     * @param loc
     */
    public void uploadLocation(String order_id, LatLng loc){
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap();
        httpMap.put("order_id", order_id);
        httpMap.put("lat", loc.latitude);
        httpMap.put("lon",loc.longitude);
        // gps_time is the send time in seconds from DateUtils, not the time the fix was taken.
        httpMap.put("gps_time", DateUtils.getCurrentSeconds());
        HttpMethod httpMethod = new HttpMethod(HttpUri.URI_UPLOAD_LOCATION, httpMap);
        //创建请求ID,在返回时判断
        String tag = "upload location";
        mHttpPublisher.sendRequest(httpMethod,tag);
    }
}
