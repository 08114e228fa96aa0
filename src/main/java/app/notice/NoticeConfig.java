/*
 * Holds the four notification switches that NoticeManager saves as JSON and reads back. Each
 * switch starts true, so a new instance, or stored JSON that lacks a key, leaves that notice on.
 * pkEnabled has no setter and changes only through its field.
 */
package app.notice;

public class NoticeConfig {
    public boolean pkEnabled = true;
    public boolean sleepEnabled = true;
    public boolean noticeEnabled = true;
    public boolean syncEnabled = true;

    public boolean getPkEnabled() {
        return pkEnabled;
    }

    public boolean getSleepEnabled() {
        return sleepEnabled;
    }

    public boolean getSyncEnabled() {
        return syncEnabled;
    }

    public boolean getNoticeEnabled() {
        return noticeEnabled;
    }

    public void setSleepEnabled(boolean sleepEnabled) {
        this.sleepEnabled = sleepEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    public void setNoticeEnabled(boolean noticeEnabled) {
        this.noticeEnabled = noticeEnabled;
    }
}
