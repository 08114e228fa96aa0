package com.dorlebex.cubitt.testing;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.net.AppConfig;
import app.util.PrefsUtils;
import cloudstub.CloudStub;

/**
 * The phone and cloud as the games, leaderboard and PK tests need them: cloud accounts, the phone
 * signed in as one of them, and a watch model whose module masks a test chooses.
 */
public final class GamesPhone {
    /** The catalogue device id of watches named with "G1". */
    public static final int DEVICE_ID = 7;
    /** App module masks (fs2): the game store (9) and the PK (10). */
    public static final long GAME_STORE = 1 << 8, PK = 1 << 9;
    /** Watch module mask (fs): games (16), which shows the game leaderboard. */
    public static final long WATCH_GAME = 1 << 15;

    private GamesPhone() {
    }

    /** The product list as app/getInfo left it: "G1" watches are device 7 (SDK type 1) with these module masks. */
    public static void productList(long fs, long fs2) {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "SAVE_BLE_MSG1", "{\"data\":{\"devices\":[{\"id\":" + DEVICE_ID
                + ",\"sdkId\":1,\"fs\":" + fs + ",\"fs2\":" + fs2 + ",\"ble\":[{\"id\":3,\"n\":\"G1\"}]}]}}");
    }

    /** A cloud account with this id, e-mail and name. */
    public static CloudStub.User account(CloudStub cloud, int id, String name) {
        CloudStub.User user = new CloudStub.User();
        user.id = id;
        user.account = name.toLowerCase() + "@example.com";
        user.lastName = name;
        cloud.users.put(id, user);
        return user;
    }

    /** The phone signed in as the account, with the watch bound; its cloud calls carry the account's id, as sign-in leaves them. */
    public static UserInfo signedInAs(CloudStub.User account, String mac, String watchName) {
        UserInfo user = new UserInfo();
        user.setUserId("g" + account.id);
        user.setWebId(String.valueOf(account.id));
        user.setAccount(account.account);
        user.setLastName(account.lastName);
        user.setHeight(170);
        user.setWeight(60);
        user.setBirthday(new GregorianCalendar(1990, 0, 1).getTime());
        TestPhone.signedInWithWatch(user, mac, watchName);
        AppConfig.getInstance().updateUser(user.getWebId(), "1.1.0.7");
        return user;
    }

    /** Taps a view whose screen ignores taps within 1.5 s of the last one (DateUtil.hasElapsedSince), after that pause. */
    public static void tap(View view) throws InterruptedException {
        while (Math.abs(System.currentTimeMillis() - DateUtil.lastRefreshMillis) <= 1600) {
            Thread.sleep(50);
        }
        view.performClick();
    }
}
