/*
 * Each load starts its own thread that opens the url, decodes the stream and, on success, hands
 * the Bitmap to a main-thread Handler that sets it on the view. A null decode or an exception
 * leaves the view as it was, so only the default image, when given, shows the failure.
 */
package com.ixdarel.intercityexpress.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载: 后台线程下载解码, 主线程设置到ImageView; 失败时保留默认图
 */
public class ImageProvider
{
    private static ImageProvider instance;
    /**
     * Bound to the main looper because views may only be changed on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 得到实例
     */
    public static ImageProvider getInstance()
    {
        // Created lazily on first call and then shared.
        if (instance == null)
        {
            instance = new ImageProvider();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void initialize(Context context)
    {
    }

    /**
     * With no default, the view keeps whatever it showed until the download succeeds.
     */
    public void loadImage(ImageView view, String url)
    {
        load(view, url);
    }

    /**
     * 先显示默认图, 加载成功后替换
     */
    public void loadImage(ImageView view, String url, int defaultDrawable)
    {
        // Set synchronously before the thread starts, so it shows even when loading fails.
        view.setImageResource(defaultDrawable);
        load(view, url);
    }

    private void load(final ImageView view, final String url)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null when the bytes are not an image, which the next
                    // check turns into no change.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    if (bitmap == null)
                    {
                        return;
                    }
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs on the main thread, after the worker thread has returned.
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
                catch (Exception e)
                {
                    // Failures only reach standard output; nothing is posted or retried.
                    System.out.println("加载图片失败:" + url + ":" + e);
                }
            }
        }).start();
    }
}
