/*
 * Wraps an integer rank for queued operations, with HIGH at 100 and LOW at 50 as shared constants.
 * Any other int can be made through the public constructor.
 */
package app.queue;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class Priority {

    @NotNull
    public static final Companion COMPANION = new Companion(null);
    @NotNull
    public static final Priority HIGH = new Priority(100);
    @NotNull
    public static final Priority LOW = new Priority(50);
    public final int priority;

    public Priority(int priority) {
        this.priority = priority;
    }

    public static final Priority getHigh() {
        return HIGH;
    }

    public static final Priority getLow() {
        return LOW;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Lets callers reach the two constants through COMPANION. Each getter returns the same static
     * object, so identity checks against HIGH or LOW hold.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Priority getHigh() {
            return Priority.getHigh();
        }

        @NotNull
        public final Priority getLow() {
            return Priority.getLow();
        }
    }
}
