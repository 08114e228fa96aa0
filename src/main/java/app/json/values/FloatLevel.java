package app.json.values;

/**
 * A number kept as float in JSON models (see FloatValueAdapter).
 */
public class FloatLevel {
    public final float value;

    public FloatLevel(float value) {
        this.value = value;
    }

    public static FloatLevel fromFloat(float value) {
        return new FloatLevel(value);
    }

    public float toFloat() {
        return value;
    }
}
