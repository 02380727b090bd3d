/*
 * Shows platform dialogs for an activity: a single tracked loading dialog, and one-off confirm
 * dialogs with optional callbacks. The loading dialog lives in one static field. A later
 * showLoading from any activity closes the earlier dialog, and only the owning activity's
 * dismissLoading clears it.
 */
package app.intent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.toast.dialog.callback.OnConfirmCallback;
import app.toast.dialog.callback.OnDismissCallback;

public class DialogUtil {

    /**
     * One loading dialog at a time; a new one replaces the last.
     */
    private static Dialog loading;

    public static void showLoading(Activity activity, String message, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener,
                                   DialogInterface.OnDismissListener dismissListener) {
        // Dismissing first keeps the earlier dialog from staying on screen once the field no
        // longer refers to it.
        if (loading != null) loading.dismiss();
        ProgressDialog dialog = new ProgressDialog(activity);
        // The owner is recorded so dismissLoading can tell which activity this dialog belongs to.
        dialog.setOwnerActivity(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        loading = dialog;
    }

    /**
     * Closes the loading dialog shown for this activity, if any.
     */
    public static void dismissLoading(Activity activity) {
        // A call from another activity leaves both the dialog and the field as they are.
        if (loading != null && loading.getOwnerActivity() == activity) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * onConfirm runs on the confirm button; onDismiss whenever the dialog closes.
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
                                         final OnConfirmCallback confirmCallback,
                                         final OnDismissCallback dismissCallback) {
        // The cancel button has no handler of its own. Like confirm, it closes the dialog, and
        // closing reaches dismissCallback.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (confirmCallback != null) confirmCallback.onConfirm();
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> {
                    if (dismissCallback != null) dismissCallback.onDismiss();
                })
                .show();
    }
}
