/*
 * Shows the fee explanation screen: onInit sets the layout, then initView adds a title bar titled
 * 费用说明 with only a back button; there is no other logic.
 */
package com.ixdarel.intercityexpress.business;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.R;
import com.ixdarel.intercityexpress.common.TitleBar;

/**
 * 费用说明
 */
public class CostDescriptionActivity extends SubscriberActivity
{
    private TitleBar mTitleBar;

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_cost_description);
        initView();
    }

    protected void initView()
    {
        mTitleBar = new TitleBar(this);
        mTitleBar.setTitle("费用说明");
        mTitleBar.showBackButton(true);
        mTitleBar.showNextButton(false);
    }
}
