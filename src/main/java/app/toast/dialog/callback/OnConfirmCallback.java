/*
 * Called by DialogUtil's confirm dialog when its confirm button is pressed.
 */
package app.toast.dialog.callback;

public interface OnConfirmCallback {
    void onConfirm();
}
