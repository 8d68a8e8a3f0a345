/*
 * Builds, in code, a dialog with a vertical pair of text views: the order's waiting note and its
 * expected wait in seconds. Its only button sends a cancel for the order held in MainActivity's
 * static field through BusinessProvider, then closes at once. setTip may be called before or after
 * show, since it only changes the two text views.
 */
package com.ixdarel.intercityexpress.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.intercityexpress.MainActivity;
import com.ixdarel.intercityexpress.business.BusinessProvider;

/**
 * 等待司机接单框: 显示订单的等待说明和预计等待秒数, 可取消订单
 */
public class WaitDialog
{
    private AlertDialog mDialog;
    private TextView mComment;
    private TextView mSeconds;

    public WaitDialog(Context context)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Raw pixel padding, not density-independent units.
        layout.setPadding(40, 30, 40, 10);
        mComment = new TextView(context);
        mSeconds = new TextView(context);
        layout.addView(mComment);
        layout.addView(mSeconds);

        mDialog = new AlertDialog.Builder(context)
            .setTitle("等待司机接单")
            .setView(layout)
            .setPositiveButton("取消订单", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // 取消后首页在下次获取当前订单(60000)时清除订单
                    if (MainActivity.mCurrentOrder != null)
                    {
                        // The cancel request is only sent here; the dialog does not wait for its
                        // reply.
                        BusinessProvider.getInstance().cancelOrder(MainActivity.mCurrentOrder.getOrder_id());
                    }
                    dialog.dismiss();
                }
            })
            .create();
        // Only touches outside are blocked; the back key and dismiss can still close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置等待说明和预计等待秒数
     */
    public void setTip(String comment, int seconds)
    {
        mComment.setText(comment);
        // For example, seconds 45 gives "预计等待 45 秒".
        mSeconds.setText("预计等待 " + seconds + " 秒");
    }

    public void show()
    {
        mDialog.show();
    }

    public boolean isShowing()
    {
        return mDialog.isShowing();
    }

    public void dismiss()
    {
        mDialog.dismiss();
    }
}
