package lib.core.ble.push;

import java.util.Arrays;

/**
 * A phone notification to forward to the watch: the posting app, the notification's tag and id,
 * its texts ({title, text}) and the watch's app id for it (decimal string).
 */
public class PushMessage {
    public String packageName;
    public String tag;
    public int id;
    public String[] textList;
    public String appID;

    public String getPackageName() {
        return packageName;
    }

    public String[] getTextList() {
        return textList;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    @Override
    public String toString() {
        return "PushMessage{" + packageName + ", id=" + id + ", app=" + appID + ", " + Arrays.toString(textList) + "}";
    }
}
