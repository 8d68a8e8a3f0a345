/*
 * Looks up the back button, right-hand button and title in the given activity's layout by fixed
 * ids, and exposes setters for their text, icon and visibility. The constructor must run after the
 * activity has set its content view, because the lookup happens then. The back button finishes
 * that activity until a caller installs another listener through getBackButton.
 */
package com.ixdarel.intercityexpress.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdarel.intercityexpress.R;

/**
 * 标题栏: 返回按钮、标题和右侧按钮, 取自当前页面的布局
 */
public class TitleBar
{
    private ImageButton mBackButton;
    private Button mNextButton;
    private TextView mTitle;

    public TitleBar(final Activity activity)
    {
        // A layout without these ids leaves the fields null, and the setOnClickListener call below
        // then throws.
        mBackButton = (ImageButton) activity.findViewById(R.id.titlebar_back_button);
        mNextButton = (Button) activity.findViewById(R.id.titlebar_next_button);
        mTitle = (TextView) activity.findViewById(R.id.titlebar_title);
        // 默认返回按钮关闭页面; 页面设置自己的监听后即被替换
        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.finish();
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String title)
    {
        mTitle.setText(title);
    }

    /**
     * 显示/隐藏返回按钮
     */
    public void showBackButton(boolean show)
    {
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the bar.
        mBackButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示/隐藏右侧按钮
     */
    public void showNextButton(boolean show)
    {
        mNextButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置返回按钮图标
     */
    public void setBackButton(int drawableId)
    {
        mBackButton.setImageResource(drawableId);
    }

    /**
     * 设置右侧按钮文字
     */
    public void setNextButton(String text)
    {
        mNextButton.setText(text);
    }

    public ImageButton getBackButton()
    {
        return mBackButton;
    }

    public Button getNextButton()
    {
        return mNextButton;
    }
}
