/*
 * Called by DialogUtil's confirm dialog each time it closes, however it was closed.
 */
package app.toast.dialog.callback;

public interface OnDismissCallback {
    void onDismiss();
}
