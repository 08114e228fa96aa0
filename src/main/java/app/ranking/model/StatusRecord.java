/*
 * Bean that holds an enabled flag, a minute count and a level, read and written through plain
 * accessors with no range checks. The fields start at false and zero.
 */
package app.ranking.model;

public class StatusRecord {
    public boolean enabled;
    public int minutes;
    public int level;

    public int getMinutes() {
        return minutes;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setDuration(long duration) {
    }

    public void setTitle(String title) {
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
