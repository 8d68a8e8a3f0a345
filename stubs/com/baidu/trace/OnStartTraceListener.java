// Stand-in for the Baidu trace SDK's OnStartTraceListener: answer to startTrace and the server's pushes.
package com.baidu.trace;

public interface OnStartTraceListener {

	void onTraceCallback(int status, String message);

	void onTracePushCallback(byte type, String message);
}
