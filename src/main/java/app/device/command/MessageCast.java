/*
 * An RxJava mapping function that checks each item is not null and casts it to FcEvent; the shared
 * instance holds no state, and an item of any other type throws ClassCastException.
 */
package app.device.command;

import app.device.model.message.FcEvent;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MessageCast<T, R> implements Function {
    public static final MessageCast instance = new MessageCast();

    @Override
    @NotNull
    public final FcEvent apply(@NotNull Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return (FcEvent) it;
    }
}
