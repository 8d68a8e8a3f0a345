package com.ixdarel.intercityexpress.business;

/**
 * Holds one driver's id, name, plate, seating capacity, route and position, with a plain getter
 * and setter per field and no other logic. Fields are package-private, so classes in this package
 * can also read them directly. route_id and distance are kept as strings, the coordinates are
 * boxed Double values that stay null until set, and capacity is a primitive int that defaults to
 * 0.
 */
public class DriverInfo {

    String driver_uid;
    String driver_name;
    String plate_mask;
    int capacity;
    String route_id;
    String route;
    String distance;
    Double driver_lat;
    Double driver_lon;

    public String getDriver_uid() {
        return driver_uid;
    }

    public void setDriver_uid(String driver_uid) {
        this.driver_uid = driver_uid;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getPlate_mask() {
        return plate_mask;
    }

    public void setPlate_mask(String plate_mask) {
        this.plate_mask = plate_mask;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Double getDriver_lat() {
        return driver_lat;
    }

    public void setDriver_lat(Double driver_lat) {
        this.driver_lat = driver_lat;
    }

    public Double getDriver_lon() {
        return driver_lon;
    }

    public void setDriver_lon(Double driver_lon) {
        this.driver_lon = driver_lon;
    }

}
