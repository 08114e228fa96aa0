/*
 * Supplies PriorityProviderImpl objects as a no-argument Kotlin function for FcCore's Lazy, which
 * calls it once. Both invoke and create build a fresh instance on each call.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class PriorityFactory extends Lambda implements Function0 {

    public PriorityFactory() {
        super(0);
    }

    public static final PriorityFactory INSTANCE = new PriorityFactory();

    @Override
    public Object invoke() {
        return new PriorityProviderImpl();
    }

    @NotNull
    public final PriorityProviderImpl create() {
        return new PriorityProviderImpl();
    }
}
