package com.dorlebex.cubitt.start;

import android.content.Intent;
import android.os.Bundle;

import com.dorlebex.cubitt.guide.LoginChoiceActivity;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.PrefsUtils;

/**
 * Launcher. Shows no layout: picks the first screen and finishes. The intro runs once (pref
 * start_page_first), then a stored user goes to the ad page (or straight to main when no ad is
 * stored) and anyone else to the login choice. MainService's notification starts it with extra
 * flag=1.
 */
public class StartPageAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, nextScreen()));
        finish();
    }

    public final Class<?> nextScreen() {
        if (PrefsUtils.getBoolean(this, "start_page_first", true)) {
            return GuideStartPageActivity.class;
        }
        // getMainUser reads CURRENT_USER_ID and falls back to the tourist user; null when neither
        // is stored.
        UserInfo user = DataManager.getInstance().getMainUser();
        if (user == null) {
            return LoginChoiceActivity.class;
        }
        if (CommonUtil.isBlank(PrefsUtils.getString(this, "ad_config", ""))) {
            return MainActivity.class;
        }
        return StartADPageActivity.class;
    }
}
