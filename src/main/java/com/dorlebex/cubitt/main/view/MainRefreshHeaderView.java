package com.dorlebex.cubitt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.util.DensityUtils;

/**
 * Pull-to-sync header of the home list: a small spinner centred in a 60dp strip, shown while the
 * list is pulled down.
 */
public class MainRefreshHeaderView extends LinearLayout {

    public MainRefreshHeaderView(Context context) {
        super(context);
        init(context);
    }

    public MainRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtils.dp2px(context, 60f));
        int size = DensityUtils.dp2px(context, 24f);
        addView(new ProgressBar(context), new LayoutParams(size, size));
    }
}
