/*
 * Checks the integer status reported by the device, returning only 0 and throwing FcDfuException
 * otherwise; map turns the throw into an error signal.
 */
package dfu.locate;

import com.pritezo.fitcloud.sdk.exception.FcDfuException;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class StatusMapper<T, R> implements Function {

    public static final StatusMapper INSTANCE = new StatusMapper<>();

    // Status 0 passes; status 1 becomes error code 2 (device not found), any other status Integer.MAX_VALUE
    @NotNull
    public final Integer check(int it) {
        if (it == 0) {
            return it;
        }
        if (it == 1) {
            throw FcDfuException.Companion.createException(2, null, null);
        }
        throw FcDfuException.Companion.createException(Integer.MAX_VALUE, null, null);
    }

    @Override
    public Object apply(Object t) {
        // Any Number is accepted and narrowed with intValue, so a Long status is truncated before
        // the check.
        return check(((Number) t).intValue());
    }

}
