// Stand-in for the Baidu trace SDK's OnEntityListener: answers to entity requests.
package com.baidu.trace;

public interface OnEntityListener {

	void onAddEntityCallback(String message);

	void onQueryEntityListCallback(String message);

	void onReceiveLocation(TraceLocation location);

	void onRequestFailedCallback(String message);
}
