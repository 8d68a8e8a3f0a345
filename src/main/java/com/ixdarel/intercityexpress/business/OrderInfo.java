/*
 * Holds the fields of one order as a plain bean. Each private field has a matching getter and
 * setter with no other logic, so values are stored and returned unchanged. Several fields come in
 * pairs, such as order_status and order_status_key or create_time and create_time_key, with a
 * String form and a numeric form side by side. The coordinate Doubles start at 0.0, while
 * distance_key and every String start as null and every int starts at 0.
 */
package com.ixdarel.intercityexpress.business;

/**
 * The accessor names keep the underscore of the field names. JavaBean introspection therefore
 * derives property names such as order_id from getOrder_id, matching the field names exactly.
 */
public class OrderInfo {
	private String order_id;
	private String title;
	/**
	 * route_id and passenger_number are primitive ints, so an instance on which they were never
	 * set reads 0 rather than null.
	 */
	private int route_id;
	private String wait_comment;
	private String passenger_name;
	private String passenger_uid;
	private int passenger_number;
	private String driver_uid;
	private String driver_name;
	private String driver_phone;
	private String driver_icon;
	private String vehicle_color;
	private String vehicle_name;
	private String plate_mask;
	private String order_status;
	private int order_status_key;
	private String passenger_phone;
	/**
	 * The time _key fields are ints like order_status_key and order_type_key. Each reads 0 when
	 * never set, while its String partner reads null.
	 */
	private int create_time_key;
	private String create_time;
	private int start_time_key;
	private String start_time;
	private int order_type_key;
	private String order_type;
	/**
	 * wait_seconds and deleted are primitive ints with no initial value, so both read 0 on a fresh
	 * instance.
	 */
	private int wait_seconds;
	/**
	 * The coordinate fields are boxed Doubles initialised to 0.0, so a fresh instance returns 0.0
	 * rather than null. A setter given null still stores null, because the setters do no checking.
	 */
	private Double start_lat = 0.0;
	private Double start_lon = 0.0;
	private Double curr_lat = 0.0;
	private Double curr_lon = 0.0;
	private Double end_lat = 0.0;
	private Double end_lon = 0.0;
	private int deleted;
	private String distance;
	/**
	 * distance_key has no initial value, unlike the coordinates around it, so it stays null until
	 * setDistance_key is called. Callers that unbox it to double must test for null first.
	 */
	private Double distance_key;
	private String reach_minutes;
	private int reach_minutes_key;
	/**
	 * The driver and passenger coordinates use the same 0.0 default as the start, current and end
	 * coordinates above them.
	 */
	private Double driver_lat = 0.0;
	private Double driver_lon = 0.0;
	private Double passenger_lat = 0.0;
	private Double passenger_lon = 0.0;
	private String start_address;
	private String end_address;
	public String getOrder_id()
	{
		return order_id;
	}
	public void setOrder_id(String order_id)
	{
		this.order_id = order_id;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public int getRoute_id()
	{
		return route_id;
	}
	public void setRoute_id(int route_id)
	{
		this.route_id = route_id;
	}
	public String getWait_comment()
	{
		return wait_comment;
	}
	public void setWait_comment(String wait_comment)
	{
		this.wait_comment = wait_comment;
	}
	public String getPassenger_name()
	{
		return passenger_name;
	}
	public void setPassenger_name(String passenger_name)
	{
		this.passenger_name = passenger_name;
	}
	public String getPassenger_uid()
	{
		return passenger_uid;
	}
	public void setPassenger_uid(String passenger_uid)
	{
		this.passenger_uid = passenger_uid;
	}
	public int getPassenger_number()
	{
		return passenger_number;
	}
	public void setPassenger_number(int passenger_number)
	{
		this.passenger_number = passenger_number;
	}
	public String getDriver_uid()
	{
		return driver_uid;
	}
	public void setDriver_uid(String driver_uid)
	{
		this.driver_uid = driver_uid;
	}
	public String getDriver_name()
	{
		return driver_name;
	}
	public void setDriver_name(String driver_name)
	{
		this.driver_name = driver_name;
	}
	public String getDriver_phone()
	{
		return driver_phone;
	}
	public void setDriver_phone(String driver_phone)
	{
		this.driver_phone = driver_phone;
	}
	public String getDriver_icon()
	{
		return driver_icon;
	}
	public void setDriver_icon(String driver_icon)
	{
		this.driver_icon = driver_icon;
	}
	public String getVehicle_color()
	{
		return vehicle_color;
	}
	public void setVehicle_color(String vehicle_color)
	{
		this.vehicle_color = vehicle_color;
	}
	public String getVehicle_name()
	{
		return vehicle_name;
	}
	public void setVehicle_name(String vehicle_name)
	{
		this.vehicle_name = vehicle_name;
	}
	public String getPlate_mask()
	{
		return plate_mask;
	}
	public void setPlate_mask(String plate_mask)
	{
		this.plate_mask = plate_mask;
	}
	public String getOrder_status()
	{
		return order_status;
	}
	public void setOrder_status(String order_status)
	{
		this.order_status = order_status;
	}
	public int getOrder_status_key()
	{
		return order_status_key;
	}
	public void setOrder_status_key(int order_status_key)
	{
		this.order_status_key = order_status_key;
	}
	public String getPassenger_phone()
	{
		return passenger_phone;
	}
	public void setPassenger_phone(String passenger_phone)
	{
		this.passenger_phone = passenger_phone;
	}
	public int getCreate_time_key()
	{
		return create_time_key;
	}
	public void setCreate_time_key(int create_time_key)
	{
		this.create_time_key = create_time_key;
	}
	public String getCreate_time()
	{
		return create_time;
	}
	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}
	public int getStart_time_key()
	{
		return start_time_key;
	}
	public void setStart_time_key(int start_time_key)
	{
		this.start_time_key = start_time_key;
	}
	public String getStart_time()
	{
		return start_time;
	}
	public void setStart_time(String start_time)
	{
		this.start_time = start_time;
	}
	public int getOrder_type_key()
	{
		return order_type_key;
	}
	public void setOrder_type_key(int order_type_key)
	{
		this.order_type_key = order_type_key;
	}
	public String getOrder_type()
	{
		return order_type;
	}
	public void setOrder_type(String order_type)
	{
		this.order_type = order_type;
	}
	public int getWait_seconds()
	{
		return wait_seconds;
	}
	public void setWait_seconds(int wait_seconds)
	{
		this.wait_seconds = wait_seconds;
	}
	/**
	 * Returns the stored boxed value, which is 0.0 on a fresh instance but null after
	 * setStart_lat(null). This holds for every coordinate getter below.
	 */
	public Double getStart_lat()
	{
		return start_lat;
	}
	public void setStart_lat(Double start_lat)
	{
		this.start_lat = start_lat;
	}
	public Double getStart_lon()
	{
		return start_lon;
	}
	public void setStart_lon(Double start_lon)
	{
		this.start_lon = start_lon;
	}
	public Double getCurr_lat()
	{
		return curr_lat;
	}
	public void setCurr_lat(Double curr_lat)
	{
		this.curr_lat = curr_lat;
	}
	public Double getCurr_lon()
	{
		return curr_lon;
	}
	public void setCurr_lon(Double curr_lon)
	{
		this.curr_lon = curr_lon;
	}
	public Double getEnd_lat()
	{
		return end_lat;
	}
	public void setEnd_lat(Double end_lat)
	{
		this.end_lat = end_lat;
	}
	public Double getEnd_lon()
	{
		return end_lon;
	}
	public void setEnd_lon(Double end_lon)
	{
		this.end_lon = end_lon;
	}
	public int getDeleted()
	{
		return deleted;
	}
	public void setDeleted(int deleted)
	{
		this.deleted = deleted;
	}
	public String getDistance()
	{
		return distance;
	}
	public void setDistance(String distance)
	{
		this.distance = distance;
	}
	/**
	 * Returns null on a fresh instance, because distance_key is the only Double field without an
	 * initial value.
	 */
	public Double getDistance_key()
	{
		return distance_key;
	}
	public void setDistance_key(Double distance_key)
	{
		this.distance_key = distance_key;
	}
	public String getReach_minutes()
	{
		return reach_minutes;
	}
	public void setReach_minutes(String reach_minutes)
	{
		this.reach_minutes = reach_minutes;
	}
	/**
	 * reach_minutes_key is an int, unlike the Double distance_key, so it reads 0 when never set.
	 */
	public int getReach_minutes_key()
	{
		return reach_minutes_key;
	}
	public void setReach_minutes_key(int reach_minutes_key)
	{
		this.reach_minutes_key = reach_minutes_key;
	}
	public Double getDriver_lat()
	{
		return driver_lat;
	}
	public void setDriver_lat(Double driver_lat)
	{
		this.driver_lat = driver_lat;
	}
	public Double getDriver_lon()
	{
		return driver_lon;
	}
	public void setDriver_lon(Double driver_lon)
	{
		this.driver_lon = driver_lon;
	}
	public Double getPassenger_lat()
	{
		return passenger_lat;
	}
	public void setPassenger_lat(Double passenger_lat)
	{
		this.passenger_lat = passenger_lat;
	}
	public Double getPassenger_lon()
	{
		return passenger_lon;
	}
	public void setPassenger_lon(Double passenger_lon)
	{
		this.passenger_lon = passenger_lon;
	}
	public String getStart_address()
	{
		return start_address;
	}
	public void setStart_address(String start_address)
	{
		this.start_address = start_address;
	}
	public String getEnd_address()
	{
		return end_address;
	}
	public void setEnd_address(String end_address)
	{
		this.end_address = end_address;
	}
	
	
}
