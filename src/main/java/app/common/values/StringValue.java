package app.common.values;

/**
 * A text value of a JSON model (see StringWrapperAdapter); toString gives the text.
 */
public class StringValue {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
