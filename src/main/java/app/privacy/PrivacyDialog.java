/*
 * Shows a full-screen privacy consent dialog whose body text holds a tappable agreement link and
 * whose two buttons report agree or refuse to a PrivacyDialogListener. The layout is inflated in
 * onCreate, so the view fields stay null until the dialog is created. Closing the dialog after a
 * choice is left to the listener.
 */
package app.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortarix.jzks.R;

public class PrivacyDialog extends Dialog {

    public Context context;

    public PrivacyDialogListener listener;

    public TextView agreeButton;
    public TextView refuseButton;
    public TextView contentView;

    public PrivacyDialog(Context context, PrivacyDialogListener listener) {
        super(context, R.style.PrivacyDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window size and padding are set before the content is attached so the inflated layout
        // fills the whole screen.
        Window window = getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);

        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        setContentView(dialog);

        agreeButton = dialog.findViewById(R.id.dai_agree);
        refuseButton = dialog.findViewById(R.id.dai_refuse);
        contentView = dialog.findViewById(R.id.dai_content);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("3. 您可以阅读完整版《隐私协议》了解我们申请使用相关权限的情况，以及对您个人隐私的保护政策。");

        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link text
        // would not react.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Offsets 11 to 17 cover the bracketed agreement title in the text above; editing that
        // text means moving these offsets.
        stringBuilder.setSpan(new PrivacyLinkSpan(this), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(stringBuilder);

        agreeButton.setOnClickListener(view -> {
            listener.onChoice(true);
        });

        refuseButton.setOnClickListener(view -> {
            listener.onChoice(false);
        });
    }

    public interface PrivacyDialogListener{
        void onChoice(boolean isAgree);
    }
}
