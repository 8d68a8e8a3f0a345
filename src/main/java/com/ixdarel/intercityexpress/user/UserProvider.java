package com.ixdarel.intercityexpress.user;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.utils.HttpMap;
import com.ixdarel.intercityexpress.common.HttpUri;

/**
 * 用户数据
 */
public class UserProvider
{
    private HttpPublisher mHttpPublisher;
    private static UserProvider instance;

    /**
     * 初始化
     */
    public void initialize(HttpPublisher httpPublisher)
    {
        mHttpPublisher = httpPublisher;
    }

    /**
     * 得到实例
     */
    public static UserProvider getInstance()
    {
        if (instance == null)
        {
            instance = new UserProvider();
        }
        return instance;
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    public void sendVerify(String phone)
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap();
        httpMap.put("phone", phone);
        HttpMethod httpMethod = new HttpMethod(HttpUri.URI_SEND_VERIFY, httpMap);
        //创建请求ID,在返回时判断
        String tag = "userVerify";
        // "userVerify" is the tag LoginActivity.sendVerifyFinish subscribes to.
        mHttpPublisher.sendRequest(httpMethod, tag);
    }

    /**
     * 登录
     *
     * @param phone 手机号码
     * @param vcode 验证码
     */
    public void login(String phone, String vcode)
    {
        //创建请求对象,设置URI,和请求参数
        HttpMap httpMap = new HttpMap();
        httpMap.put("phone", phone);
        httpMap.put("vcode", vcode);
        HttpMethod httpMethod = new HttpMethod(HttpUri.URI_LOGIN, httpMap);
        //创建请求ID,在返回时判断
        String tag = "login";
        // "login" is the tag LoginActivity.onLoginFinish subscribes to.
        mHttpPublisher.sendRequest(httpMethod, tag);
    }
}
