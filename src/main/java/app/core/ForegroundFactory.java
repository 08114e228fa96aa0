/*
 * Supplies ForegroundMonitor objects as a no-argument Kotlin function. FcCore hands INSTANCE to a
 * Lazy, which calls invoke once. Both invoke and create build a new monitor on each call.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ForegroundFactory extends Lambda implements Function0 {

    public ForegroundFactory() {
        super(0);
    }

    public static final ForegroundFactory INSTANCE = new ForegroundFactory();

    @Override
    public Object invoke() {
        return new ForegroundMonitor();
    }

    @NotNull
    public final ForegroundMonitor create() {
        return new ForegroundMonitor();
    }
}
