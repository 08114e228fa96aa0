/*
 * Converts stream errors into FcDfuException so DFU callers see one error type; the stateless
 * INSTANCE is shared as an RxJava Function.
 */
package dfu.locate;

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;
import com.pritezo.fitcloud.sdk.exception.FcDfuException;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class ErrorMapper<T, R> implements Function {

    public static final ErrorMapper INSTANCE = new ErrorMapper<>();

    // A disconnect becomes error code 3; other non-DFU errors become code 1 with the original cause
    @NotNull
    public final Throwable toDfuError(@NotNull Throwable it) {
        if (it instanceof BleDisconnectedException) {
            return FcDfuException.Companion.createException(3, null, null);
        }
        // Existing DFU errors, such as those thrown by StatusMapper, pass through unchanged so
        // their codes are kept.
        if (it instanceof FcDfuException) {
            return it;
        }
        return FcDfuException.Companion.createException(1, null, it);
    }

    @Override
    public Object apply(Object t) {
        return toDfuError((Throwable) t);
    }
}
