package com.ixdarel.intercityexpress.business;

/**
 * One route of the "route info" reply, bound by fastjson through the snake_case accessors.
 * start_search_key and end_search_key are the cities searched for pickup and drop-off; comment is
 * the route's text on the screen.
 */
public class RouteInfo {
	private long route_id;
	private String start_search_key;
	private String end_search_key;
	private String comment;

	public long getRoute_id()
	{
		return route_id;
	}
	public void setRoute_id(long route_id)
	{
		this.route_id = route_id;
	}
	public String getStart_search_key()
	{
		return start_search_key;
	}
	public void setStart_search_key(String start_search_key)
	{
		this.start_search_key = start_search_key;
	}
	public String getEnd_search_key()
	{
		return end_search_key;
	}
	public void setEnd_search_key(String end_search_key)
	{
		this.end_search_key = end_search_key;
	}
	public String getComment()
	{
		return comment;
	}
	public void setComment(String comment)
	{
		this.comment = comment;
	}
}
