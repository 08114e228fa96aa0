package core.kit.app.flow;

import android.content.Context;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.testconfig.TestSettings;

/**
 * Records a failed connect for support: the watch's address and name, firmware and project (""
 * when unknown), where it came from and the result, with the test overrides then in force.
 */
public class TestFlow {
    public void start(String address, String name, String firmware, String project, Context context, int source, int result) {
        TestSettings test = TestSettings.getInstance();
        Analytics.getInstance().log(EventType.CONNECT, "TestFlow", context.getClass().getSimpleName()
                + " mac " + address + " name " + name + " firmware " + firmware + " project " + project
                + " source " + source + " result " + result + " testSwitch " + test.isTestSwitchOn()
                + " testBle " + test.getTestBle());
    }
}
