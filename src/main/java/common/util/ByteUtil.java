/*
 * Collects small static helpers for the quiz screens. They read streams to text, set colours and
 * visibility, and show a question's asset image. They also colour option letters once answers are
 * shown and wire option taps to ItemClickListener. getTextViewShowData reads
 * CONSTANTS.CORRECT_ANSWERS and resolves its colour through MainApplication.instance.
 */
package common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.core.worker.config.CONSTANTS;
import app.main.MainApplication;
import app.worker.ItemClickCallback;
import app.worker.ItemClickListener;
import cn.nortarix.jzks.R;
import quiz.app.common.bean.ClickableItem;

/**
 * String and view helpers shared by the screens.
 */
public class ByteUtil {

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters that are split across 8192-byte
            // reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A ripple shows behind the image on touch; false removes it.
     */
    public static void setRipple(ImageView view, boolean ripple) {
        // Either way, the view's previous background is replaced.
        view.setBackground(ripple ? new RippleDrawable(ColorStateList.valueOf(0x33000000), null, null) : null);
    }

    public static void setVisible(View view, boolean visible) {
        // Unlike INVISIBLE, GONE also frees the view's layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the question's image from the assets; with no image, or one that cannot be read, the
     * view is hidden.
     */
    public static void loadImage(ClickableItem item, ImageView view) {
        if (isEmpty(item.image)) {
            view.setVisibility(View.GONE);
            return;
        }
        // item.image is a path inside the assets. try-with-resources closes the asset stream after
        // decoding or on failure.
        try (InputStream in = view.getContext().getAssets().open(item.image)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
            view.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            view.setVisibility(View.GONE);
        }
    }

    public static class TextViewShowData {
        public int textViewColor;
    }

    /**
     * The colour an option letter shows once the answer is revealed: the right answer's options, the
     * wrongly chosen ones (from answerMap at index), else the plain colour.
     */
    public static TextViewShowData getTextViewShowData(ClickableItem item, String letter, int index,
                                                       Map<Integer, List<String>> answerMap) {
        int colorRes = R.color.color_font_content;
        // A null map or no entry at index means no options count as chosen.
        List<String> chosen = answerMap == null ? null : answerMap.get(index);
        // Right options win over chosen ones. For answer "AC" (index 5) with [A, B] chosen, A and
        // C show right, B wrong and D plain.
        if (CONSTANTS.CORRECT_ANSWERS.get(item.answerIndex).contains(letter)) {
            colorRes = R.color.color_answer_right;
        } else if (chosen != null && chosen.contains(letter)) {
            colorRes = R.color.color_answer_wrong;
        }
        TextViewShowData data = new TextViewShowData();
        // The application context is used, so no activity is needed to resolve the colour.
        data.textViewColor = getColor(MainApplication.instance, colorRes);
        return data;
    }

    public static void setAnswerClick(TextView view, String letter, int index, ClickableItem item,
                                      ItemClickCallback callback) {
        // Each call attaches a new ItemClickListener carrying the item, letter and index.
        view.setOnClickListener(new ItemClickListener(item, callback, letter, index));
    }
}
