package dfu.locate;

/**
 * Helpers for the generated toString methods.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Appends the last value and the closing character, then returns the text.
     */
    public static String appendAndToString(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }
}
