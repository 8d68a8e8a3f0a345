package com.ixdarel.intercityexpress;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
