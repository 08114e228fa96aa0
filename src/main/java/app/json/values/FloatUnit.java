package app.json.values;

/**
 * A number kept as float in JSON models (see FloatWrapperAdapter).
 */
public class FloatUnit {
    public final float value;

    public FloatUnit(float value) {
        this.value = value;
    }

    public static FloatUnit fromFloat(float value) {
        return new FloatUnit(value);
    }

    public float toFloat() {
        return value;
    }
}
