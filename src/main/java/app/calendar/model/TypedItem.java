/*
 * Pairs an untyped value with an int tag; callers must read type before casting value.
 */
package app.calendar.model;

public class TypedItem {
    public Object value;
    public int type;

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }
}
