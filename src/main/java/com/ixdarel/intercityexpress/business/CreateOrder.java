/*
 * Plain mutable holder filled field by field and read back through its snake_case accessors. The
 * -1 values mark choices not yet made, order_type starts at 0, the addresses start as null and
 * each coordinate starts as 0.0 until a setter replaces it.
 */
package com.ixdarel.intercityexpress.business;

/**
 * The order being built on the create-order screen and sent by BusinessProvider.createOrder.
 * circuit_id, peoples and start_time (Unix seconds) hold -1 until chosen.
 */
public class CreateOrder {
	/**
	 * -1 means no route picked yet; a real id replaces it through setCircuit_id.
	 */
	private long circuit_id = -1;
	private int peoples = -1;
	/**
	 * Seconds, not milliseconds, matching the Long that DateTimerSelectorDialog posts, e.g.
	 * 1,700,000,000,000 ms stored as 1,700,000,000.
	 */
	private long start_time = -1;
	/**
	 * Not given a sentinel, so an unset type reads as 0.
	 */
	private int order_type;
	/**
	 * Coordinates are boxed Doubles initialised to 0.0, as in OrderInfo.
	 */
	private Double curr_lat = 0.0;
	private Double curr_lon = 0.0;
	private Double start_lat = 0.0;
	private Double start_lon = 0.0;
	private Double end_lat = 0.0;
	private Double end_lon = 0.0;
	private String start_address;
	private String end_address;

	public long getCircuit_id()
	{
		return circuit_id;
	}
	public void setCircuit_id(long circuit_id)
	{
		this.circuit_id = circuit_id;
	}
	public int getPeoples()
	{
		return peoples;
	}
	public void setPeoples(int peoples)
	{
		this.peoples = peoples;
	}
	public long getStart_time()
	{
		return start_time;
	}
	public void setStart_time(long start_time)
	{
		this.start_time = start_time;
	}
	public int getOrder_type()
	{
		return order_type;
	}
	public void setOrder_type(int order_type)
	{
		this.order_type = order_type;
	}
	public Double getCurr_lat()
	{
		return curr_lat;
	}
	/**
	 * The setters accept null, after which the getter returns null and unboxing it into a double
	 * throws NullPointerException.
	 */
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
