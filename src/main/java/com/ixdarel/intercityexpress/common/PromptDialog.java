/*
 * Wraps an AlertDialog that has a title, a message and one confirm button. Clicking that button
 * closes the dialog and then runs an optional caller listener. The button's handler is only
 * attached inside show. The listener is read at click time, so it may be set before or after show.
 */
package com.ixdarel.intercityexpress.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 提示框: 标题、内容和一个确定按钮
 */
public class PromptDialog
{
    private AlertDialog mDialog;
    /**
     * Read only when the confirm button is clicked. While it is null, the click just dismisses.
     */
    private View.OnClickListener mListener;

    public PromptDialog(Context context)
    {
        // The positive button is created with no listener; show replaces its View click handler
        // with its own.
        mDialog = new AlertDialog.Builder(context)
            .setPositiveButton("确定", null)
            .create();
    }

    public void setTitle(String title)
    {
        mDialog.setTitle(title);
    }

    public void setText(String text)
    {
        mDialog.setMessage(text);
    }

    /**
     * 确定按钮的监听, 在提示框关闭后执行
     */
    public void setButtonClickListener(View.OnClickListener listener)
    {
        mListener = listener;
    }

    public void show()
    {
        mDialog.show();
        // 按钮在show之后才存在
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismiss runs before the listener, so the listener always sees the dialog already
                // closed.
                mDialog.dismiss();
                if (mListener != null)
                {
                    mListener.onClick(v);
                }
            }
        });
    }
}
