// Stand-in for the Baidu trace SDK's TraceLocation (an entity's position the track server
// reports); the stand-in server reports none.
package com.baidu.trace;

public class TraceLocation {
}
