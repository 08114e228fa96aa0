/*
 * Mutable entry pairing an enabled flag, a count and a text label; after construction only the
 * flag has a setter.
 */
package app.sport.model;

public class StageItem {
    public boolean enabled;
    public int count;
    public String label;

    public StageItem(boolean enabled, int count, String label) {
        this.enabled = enabled;
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Count and label can still change through their public fields.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
