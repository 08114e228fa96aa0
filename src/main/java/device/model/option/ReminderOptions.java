/*
 * Serializable set of three reminder flags, icon, repeat and label, each with a getter and a
 * setter.
 */
package device.model.option;

import java.io.Serializable;

public class ReminderOptions implements Serializable {

    /**
     * icon : false
     * repeat : false
     * label : false
     */

    public boolean icon;
    /**
     * The fields are public as well, so callers can read and write them without the accessors; all
     * three start false.
     */
    public boolean repeat;
    public boolean label;

    public boolean isIcon() {
        return icon;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isLabel() {
        return label;
    }

    public void setIcon(boolean icon) {
        this.icon = icon;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }

}
