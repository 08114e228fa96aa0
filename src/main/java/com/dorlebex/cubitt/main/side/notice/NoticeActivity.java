package com.dorlebex.cubitt.main.side.notice;

import android.os.Bundle;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.notice.NoticeConfig;
import app.notice.NoticeManager;

/**
 * Notice switch from the side menu: turns the app's own notices (NoticeConfig.noticeEnabled) on
 * or off.
 */
public class NoticeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_notification_bar);
        findViewByIds(R.id.back_icon).setOnClickListener(v -> finish());
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.side_notice));
        SwitchButton sb = findViewByIds(R.id.switchButton);
        sb.setChecked(NoticeManager.getInstance().isNoticeEnabled());
        sb.setOnCheckedChangeListener((button, isChecked) -> {
            NoticeConfig config = NoticeManager.getInstance().loadConfig();
            config.setNoticeEnabled(isChecked);
            NoticeManager.getInstance().saveConfig(config);
        });
    }
}
