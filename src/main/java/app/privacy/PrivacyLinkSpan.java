/*
 * Makes the agreement title in PrivacyDialog a link that opens WebViewActivity with URL passed as
 * the "url" extra, drawn in the privacy_link color.
 */
package app.privacy;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.nortarix.jzks.R;
import cn.nortarix.jzks.activity.WebViewActivity;

import androidx.core.content.ContextCompat;

public class PrivacyLinkSpan extends ClickableSpan {

    public static final String URL = "https://www.privacy.example/dps.html";

    public final PrivacyDialog dialog;

    public PrivacyLinkSpan(PrivacyDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(dialog.context, WebViewActivity.class);
        intent.putExtra("url", URL);
        dialog.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so only this color is applied and the default link underline is not
        // drawn.
        ds.setColor(ContextCompat.getColor(dialog.context, R.color.privacy_link));
    }
}
