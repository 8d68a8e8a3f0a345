// Stand-in for the Baidu map SDK's BaiduMap; no rendering: it keeps the markers it holds and the
// last map status it was moved to, readable through getOverlays() and getMapStatus().
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	private MapStatus mapStatus;

	BaiduMap() {
	}

	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	/** The markers added since the last clear(), in the order they were added. */
	public List<MarkerOptions> getOverlays() {
		return overlays;
	}

	/** The status of the last animateMapStatus, or null before the first. */
	public MapStatus getMapStatus() {
		return mapStatus;
	}
}
