// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon; no bitmap is decoded.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
