package com.ixdarel.intercityexpress.common;

/**
 * 服务器接口地址
 */
public class HttpUri
{
    /**
     * 修改用户信息
     */
    public static final String URI_USER_MODIFY = "http://203.0.113.10:8080/intercity/service/passenger/modify";
    /**
     * 获取当前订单
     */
    public static final String URI_CURRENT_ORDER = "http://203.0.113.10:8080/intercity/service/passenger/currentOrder";
    /**
     * 上报实时位置点
     */
    public static final String URI_UPLOAD_LOCATION = "http://203.0.113.10:8080/intercity/service/passenger/uploadLocation";
    /**
     * 发送验证码
     */
    public static final String URI_SEND_VERIFY = "http://203.0.113.10:8080/intercity/service/passenger/sendVerify";
    /**
     * 登录
     */
    public static final String URI_LOGIN = "http://203.0.113.10:8080/intercity/service/passenger/login";
}
