/*
 * Single-method callback; showConfirmDialog calls onConfirm when its OK view is clicked.
 */
package app.watchface.share;

public interface ConfirmCallback {
    void onConfirm();
}
