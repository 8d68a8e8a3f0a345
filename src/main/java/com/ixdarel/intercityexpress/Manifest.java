/*
 * Holds the custom permission name for JPush message broadcasts.
 */
package com.ixdarel.intercityexpress;

public final class Manifest {
    public static final class permission {
        /** 激光推送 信息广播权限 */
        public static final String JPUSH_MESSAGE="com.ixdarel.intercityexpress.permission.JPUSH_MESSAGE";
    }
}
