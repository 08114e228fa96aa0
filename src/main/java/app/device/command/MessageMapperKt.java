/*
 * Takes the connector as a receiver parameter named "<this>" and maps its observerMessage stream
 * through the shared MessageCast instance; an item that is not an FcEvent makes the cast throw,
 * and RxJava delivers that as an error ending the returned stream.
 */
package app.device.command;

import app.connector.BaseConnector;
import app.device.model.message.FcEvent;

import io.reactivex.rxjava3.core.Observable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Maps the raw message stream from a connector into typed [FcEvent] objects.
 */
public final class MessageMapperKt {
    @NotNull
    public static final Observable<FcEvent> toMessageInfos(@NotNull BaseConnector connector) {
        Intrinsics.checkNotNullParameter(connector, "<this>");
        Observable observable = connector.observerMessage().map(MessageCast.instance);
        Intrinsics.checkNotNullExpressionValue(observable, "observerMessage().map {\n\u2026it as FcMessageInfo\n    }");
        return observable;
    }
}
