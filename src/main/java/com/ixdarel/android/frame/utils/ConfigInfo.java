package com.ixdarel.android.frame.utils;

/**
 * The app's configuration bean, which IxdarelApplication stores as JSON; it has no settings yet.
 */
public class ConfigInfo
{
}
