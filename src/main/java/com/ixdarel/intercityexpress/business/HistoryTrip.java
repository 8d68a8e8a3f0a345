package com.ixdarel.intercityexpress.business;

/**
 * Holds one trip record: order id, driver and passenger names and phones, driver icon, vehicle,
 * passenger count, start time, order type, both endpoints with coordinates and address text, order
 * status, plus a title and wait fields. Each field has a plain getter and setter and there is no
 * other logic. Several values come as a numeric key plus a display string (start_time_key and
 * start_time, order_type_key and order_type, order_status_key and order_status), each stored
 * independently.
 */
public class HistoryTrip
{

    /**
     * Stored and returned exactly as set; nothing here derives the title from other fields.
     */
    String title;
    /**
     * Whole seconds as an int, kept apart from wait_comment; nothing here keeps the number and the
     * text consistent.
     */
    int wait_seconds;
    String wait_comment;
    /**
     * 当前订单订单ID
     */
    String order_id;

    /**
     * 司机用户ID
     */
    String driver_uid;
    /**
     * 司机姓名
     */
    String driver_name;
    /**
     * 司机手机号码
     */
    String driver_phone;
    /**
     * 司机头像
     */
    String driver_icon;
    /**
     * 车辆颜色
     */


    String vehicle_color;
    /**
     * 车辆名称,如:宝马320，比亚迪彪悍版
     */

    String vehicle_name;
    /**
     * 乘客用户ID
     */
    String passenger_uid;
    /**
     * 乘客姓名
     */
    String passenger_name;
    /**
     * 乘客手机号码
     */
    String passenger_phone;
    // 乘车人数
    int passenger_number;
    /**
     * 用车时间，UNIX时间戳: 秒
     */
    long start_time_key;

    /**
     * 用作给客户端显示的用车时间
     */
    String start_time;
    /**
     * 订单类型: 1.即时用车 2.预约用车
     */
    int order_type_key;
    /**
     * 订单类型描述
     */
    String order_type;
    /**
     * 出发点纬度,对应百度地图api的纬度
     */

    double start_lat;
    /**
     * 出发点经度,对应百度地图api的经度
     */

    double start_lon;
    /**
     * 起始地址
     */
    String start_address;

    /**
     * 目的地址维度 ,对应百度地图api:的纬度
     */
    double end_lat;

    /**
     * 目的地址经度 ,对应百度地图api:的经度
     */
    double end_lon;

    /**
     * 目的地址
     */
    String end_address;
    /**
     * 订单状态
     */
    int order_status_key;
    /**
     * 订单状态描述
     */
    String order_status;

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setWait_seconds(int wait_seconds)
    {
        this.wait_seconds = wait_seconds;
    }

    public int getWait_seconds()
    {
        return wait_seconds;
    }

    public void setWait_comment(String wait_comment)
    {
        this.wait_comment = wait_comment;
    }

    public String getWait_comment()
    {
        return wait_comment;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    public String getOrder_id()
    {
        return order_id;
    }

    /**
     * Driver and passenger ids are plain strings; no format is checked.
     */
    public void setDriver_uid(String driver_uid)
    {
        this.driver_uid = driver_uid;
    }

    public String getDriver_uid()
    {
        return driver_uid;
    }

    public void setDriver_name(String driver_name)
    {
        this.driver_name = driver_name;
    }

    public String getDriver_name()
    {
        return driver_name;
    }

    public void setDriver_phone(String driver_phone)
    {
        this.driver_phone = driver_phone;
    }

    public String getDriver_phone()
    {
        return driver_phone;
    }

    public void setDriver_icon(String driver_icon)
    {
        this.driver_icon = driver_icon;
    }

    public String getDriver_icon()
    {
        return driver_icon;
    }

    public void setVehicle_color(String vehicle_color)
    {
        this.vehicle_color = vehicle_color;
    }

    public String getVehicle_color()
    {
        return vehicle_color;
    }

    public void setVehicle_name(String vehicle_name)
    {
        this.vehicle_name = vehicle_name;
    }

    public String getVehicle_name()
    {
        return vehicle_name;
    }

    public void setPassenger_uid(String passenger_uid)
    {
        this.passenger_uid = passenger_uid;
    }

    public String getPassenger_uid()
    {
        return passenger_uid;
    }

    public void setPassenger_name(String passenger_name)
    {
        this.passenger_name = passenger_name;
    }

    public String getPassenger_name()
    {
        return passenger_name;
    }

    public void setPassenger_phone(String passenger_phone)
    {
        this.passenger_phone = passenger_phone;
    }

    public String getPassenger_phone()
    {
        return passenger_phone;
    }

    /**
     * Stays 0 if never set, since the field is a primitive int.
     */
    public void setPassenger_number(int passenger_number)
    {
        this.passenger_number = passenger_number;
    }

    public int getPassenger_number()
    {
        return passenger_number;
    }

    /**
     * Converting to java.util.Date needs milliseconds, so multiply by 1000; for example 90 seconds
     * becomes 90,000 ms.
     */
    public void setStart_time_key(long start_time_key)
    {
        this.start_time_key = start_time_key;
    }

    public long getStart_time_key()
    {
        return start_time_key;
    }

    /**
     * Display text only; setStart_time_key must be called separately to change the numeric time.
     */
    public void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }

    public String getStart_time()
    {
        return start_time;
    }

    /**
     * Despite the parameter name, this sets the numeric order_type_key; the descriptive order_type
     * string is set separately by setOrder_type.
     */
    public void setOrder_type_key(int order_type)
    {
        this.order_type_key = order_type;
    }

    public int getOrder_type_key()
    {
        return order_type_key;
    }

    public String getOrder_type()
    {
        return order_type;
    }

    public void setOrder_type(String order_type)
    {
        this.order_type = order_type;
    }

    /**
     * Coordinates are primitive doubles, so an unset endpoint reads as 0.0 and cannot be told
     * apart from a real zero value.
     */
    public void setStart_lat(double start_lat)
    {
        this.start_lat = start_lat;
    }

    public double getStart_lat()
    {
        return start_lat;
    }

    public void setStart_lon(double start_lon)
    {
        this.start_lon = start_lon;
    }

    public double getStart_lon()
    {
        return start_lon;
    }

    public void setStart_address(String start_address)
    {
        this.start_address = start_address;
    }

    public String getStart_address()
    {
        return start_address;
    }

    public void setEnd_lat(double end_lat)
    {
        this.end_lat = end_lat;
    }

    public double getEnd_lat()
    {
        return end_lat;
    }

    public void setEnd_lon(double end_lon)
    {
        this.end_lon = end_lon;
    }

    public double getEnd_lon()
    {
        return end_lon;
    }

    public void setEnd_address(String end_address)
    {
        this.end_address = end_address;
    }

    public String getEnd_address()
    {
        return end_address;
    }

    /**
     * Neither this setter nor setOrder_status updates the other, so the numeric status and its
     * text can disagree.
     */
    public void setOrder_status_key(int order_status_key)
    {
        this.order_status_key = order_status_key;
    }

    public int getOrder_status_key()
    {
        return order_status_key;
    }

    public void setOrder_status(String order_status)
    {
        this.order_status = order_status;
    }

    public String getOrder_status()
    {
        return order_status;
    }

}
