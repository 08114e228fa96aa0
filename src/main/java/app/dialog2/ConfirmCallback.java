/*
 * Callback for a dialog's choice: true on confirm, false on cancel.
 */
package app.dialog2;

public interface ConfirmCallback {
    void onConfirm(boolean sure);
}
