package com.dorlebex.cubitt.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date wheels without the year wheel: only month and day can be picked. The year given to
 * setDate is kept, limited to the year range, sets the length of February and is read back with
 * getCurYear.
 */
public class DateNoYearSelectView extends DateSelectView {

    public DateNoYearSelectView(Context context) {
        super(context);
        yearPicker.setVisibility(GONE);
    }

    public DateNoYearSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        yearPicker.setVisibility(GONE);
    }

    public DateNoYearSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        yearPicker.setVisibility(GONE);
    }
}
