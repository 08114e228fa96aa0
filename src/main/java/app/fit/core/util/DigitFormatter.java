package app.fit.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DigitFormatter {

    private DigitFormatter() {
    }

    /** The time in the default zone with the given SimpleDateFormat pattern, Latin digits. */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
