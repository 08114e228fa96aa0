/*
 * Keeps test overrides for the device connection in app preferences behind a single on/off switch,
 * through a lazily created singleton. Callers pass the real value through resolveTestBle, which
 * swaps in the stored one only when testing is enabled.
 */
package app.testconfig;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.PrefsUtils;

public class TestSettings {

    public static TestSettings sInstance;

    public static TestSettings getInstance() {
        if (sInstance == null) {
            sInstance = new TestSettings();
        }
        return sInstance;
    }

    /**
     * Example: with TEST_SWITCH on and TEST_BLE set to "X", the result is "X". If the switch is
     * off, or the stored value is empty or null, the argument is returned unchanged.
     */
    public String resolveTestBle(String originalBle) {
        if (isTestSwitchOn()) {
            String testBle = getTestBle();
            if (testBle != null && !testBle.equals("")) {
                return testBle;
            }
        }
        return originalBle;
    }

    public String getTestBle() {
        return PrefsUtils.getString(HitFitApplication.getInstance(), "TEST_BLE", "");
    }

    public String getTestDevice() {
        return PrefsUtils.getString(HitFitApplication.getInstance(), "TEST_DEVICE", "");
    }

    /**
     * The key is spelled "TEST_BLE_Firm" in mixed case; the setter must use the same spelling, or
     * the two will use different entries.
     */
    public String getTestBleFirm() {
        return PrefsUtils.getString(HitFitApplication.getInstance(), "TEST_BLE_Firm", "");
    }

    public String getTestBleProjectId() {
        return PrefsUtils.getString(HitFitApplication.getInstance(), "TEST_BLE_PROJECT_ID", "");
    }

    public boolean isTestSwitchOn() {
        return PrefsUtils.getBoolean(HitFitApplication.getInstance(), "TEST_SWITCH", false);
    }

    public void setTestBle(String value) {
        PrefsUtils.putString(HitFitApplication.getInstance(), "TEST_BLE", value);
    }

    public void setTestDevice(String value) {
        PrefsUtils.putString(HitFitApplication.getInstance(), "TEST_DEVICE", value);
    }

    public void setTestBleFirm(String value) {
        PrefsUtils.putString(HitFitApplication.getInstance(), "TEST_BLE_Firm", value);
    }

    public void setTestBleProjectId(String value) {
        PrefsUtils.putString(HitFitApplication.getInstance(), "TEST_BLE_PROJECT_ID", value);
    }

    public void setTestSwitch(boolean value) {
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "TEST_SWITCH", value);
    }
}
