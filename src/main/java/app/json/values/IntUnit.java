package app.json.values;

/**
 * A whole number kept as int in JSON models (see IntWrapperAdapter).
 */
public class IntUnit {
    public final int value;

    public IntUnit(int value) {
        this.value = value;
    }

    public static IntUnit fromInt(int value) {
        return new IntUnit(value);
    }

    public int toInt() {
        return value;
    }
}
