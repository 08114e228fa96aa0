package sdk.callback;

/**
 * Result or data callback of the device calls: a code (meaning depends on the call; for results
 * usually 1 = success, 0 = failure) and an optional payload.
 */
public interface ChangeListener {
    void onResult(int code, Object data);
}
