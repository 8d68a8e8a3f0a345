// Stand-in for the Baidu map SDK's MarkerOptions: a marker's icon, position, z-index and
// visibility, set by chained calls; nothing is drawn. getPosition() and getIcon() show what a
// BaiduMap holds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions {

	private BitmapDescriptor icon;
	private LatLng position;
	private int zIndex;
	private boolean visible = true;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public boolean isVisible() {
		return visible;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
