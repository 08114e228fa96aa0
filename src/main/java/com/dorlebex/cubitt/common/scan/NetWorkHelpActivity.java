/*
 * Static help screen for network problems: it inflates its layout, sets the title from a string
 * resource, and finishes when the close view is tapped, through a lambda that calls
 * finishFromClick.
 */
package com.dorlebex.cubitt.common.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

public class NetWorkHelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131492993);
        View closeView = findViewByIds(R.id.close_help);
        closeView.setOnClickListener(view -> finishFromClick(view));
        TextView titleView = findViewByIds(R.id.title);
        titleView.setText(getString(2131755818));
    }

    private void finishFromClick(View view) {
        finish();
    }
}
