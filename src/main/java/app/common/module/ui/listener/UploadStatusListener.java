package app.common.module.ui.listener;

/**
 * Result of one upload step; code names the step (the caller's own codes), message explains.
 */
public interface UploadStatusListener {
    void onFailed(int code, String message);

    void onSucceeded(int code, String message);
}
