// Stand-in for the Baidu trace SDK's Trace: one track, named by its entity.
package com.baidu.trace;

import android.content.Context;

public class Trace {

	final String entityName;

	public Trace(Context context, long serviceId, String entityName, int traceType) {
		this.entityName = entityName;
	}
}
