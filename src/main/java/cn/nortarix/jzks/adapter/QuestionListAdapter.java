/*
 * Shows one quiz question per ViewPager2 page and turns option taps into OnAnswerClickListener
 * calls. Two caller-supplied maps keyed by adapter position set how each page looks. answerMap
 * holds the letters picked on that page, and answerModeMap holds a per-page mode string. A
 * "manual_system" entry locks the page's taps, colors its options through
 * ByteUtil.getTextViewShowData and reveals the answer area with an error marker. The global mode
 * field, set through updateMode, reveals the answer area on every page when it is "system". Each
 * update method swaps in the new state and rebinds all pages.
 */
package cn.nortarix.jzks.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import common.util.ByteUtil;

import app.main.DebouncedClickListener;
import app.main.MainApplication;
import quiz.app.common.bean.ClickableItem;
import app.core.worker.config.CONSTANTS;

import cn.nortarix.jzks.R;

import java.util.List;
import java.util.Map;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.ViewHolder> {

    public List<ClickableItem> mData;
    public LayoutInflater mInflater;
    public ViewPager2 viewPager2;
    public OnAnswerClickListener listener;
    public Map<Integer, List<String>> answerMap = null;
    public Map<Integer, String> answerModeMap = null;
    //当前题目项的显示模式 为了区分 系统给出答案(system)和用户点击选项作答(answer)
    public String mode = "answer";

    public QuestionListAdapter(Context context, List<ClickableItem> data, ViewPager2 viewPager2,
                               OnAnswerClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.viewPager2 = viewPager2;
        this.listener = listener;
    }

    /**
     * 设置选项的文字和颜色
     * itemData：题目对象
     * optionText：此选项的文字内容
     * answerLetter：此选项对应的英文字母
     * tvAnswer：代表此选项的文本控件
     */
    private void setTextToTv(ClickableItem itemData, final String optionText, final String answerLetter, TextView tvAnswer, ViewHolder viewHolder, final int currentIndex) {
        String showValue;
        // An option that ByteUtil.isEmpty rejects is hidden, so its row takes no space.
        if (ByteUtil.isEmpty(optionText)) {
            tvAnswer.setVisibility(View.GONE);
        } else {
            // Only type 0 gets the letter prefix, as in "A、text"; other types show the bare text.
            showValue = itemData.type == 0 ? answerLetter + "、" + optionText : optionText;
            tvAnswer.setText(showValue);
            tvAnswer.setVisibility(View.VISIBLE);
        }

        // The branches are checked in order against this page's mode entry. "manual_system" takes
        // its color from ByteUtil.getTextViewShowData. Any other non-empty mode except "answer"
        // forces the plain content color. Only after that does the page's answerMap list decide
        // the highlighting.
        if (answerModeMap != null && answerModeMap.get(currentIndex) != null && !answerModeMap.get(currentIndex).isEmpty()
                && "manual_system".equalsIgnoreCase(answerModeMap.get(currentIndex))
        ) { //到这去显示系统给出的答案(选项的字体或颜色)
            tvAnswer.setTextColor(ByteUtil.getTextViewShowData(itemData, answerLetter, currentIndex, answerMap).textViewColor);
        } else if (answerModeMap != null && answerModeMap.get(currentIndex) != null && !answerModeMap.get(currentIndex).isEmpty()
                && !"answer".equalsIgnoreCase(answerModeMap.get(currentIndex))
        ) {
            tvAnswer.setTextColor(ByteUtil.getColor(MainApplication.instance, R.color.color_font_content));
        } else if (answerMap != null && answerMap.get(currentIndex) != null && answerMap.get(currentIndex).size() > 0) {
            StringBuilder selectedLetters = new StringBuilder();
            for (int i = 0; i < answerMap.get(currentIndex).size(); i++) {
                selectedLetters.append(answerMap.get(currentIndex).get(i));
            }

            if (selectedLetters.toString().contains(answerLetter)) {
                tvAnswer.setTextColor(ByteUtil.getColor(MainApplication.instance, R.color.collectFontColor));
            } else {
                tvAnswer.setTextColor(ByteUtil.getColor(MainApplication.instance, R.color.color_font_content));
            }
        } else {
            // Every path sets a color, so a recycled row never carries a highlight from the page
            // it showed before.
            tvAnswer.setTextColor(ByteUtil.getColor(MainApplication.instance, R.color.color_font_content));
        }
    }

    /**
     * 点击后将选项字符通过listener传出去
     * tv_answer: 代表选项的TextView（一个实例）、
     * answer：就是选项前的英文字母（A、B、C、D）、
     * questionBean：题目信息的对象（整道题目所有的信息都有）、
     * currentIndex：题目所在的位置
     */
    private void setTextViewClick(final TextView tv_answer, final ClickableItem questionBean, final String answer, final OnAnswerClickListener listener, final int currentIndex) {
        // Taps that DebouncedClickListener routes to onFastClick are dropped; only onSingleClick
        // can report an answer.
        tv_answer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no mode entry, equalsIgnoreCase(null) is false and the tap goes through.
                // Only a "manual_system" page blocks taps, on the options and the commit button
                // alike.
                if (answerModeMap == null || !"manual_system".equalsIgnoreCase(answerModeMap.get(currentIndex))) {
                    if (listener != null)
                        listener.onItemClick(questionBean, answer, currentIndex);
                }
            }

            @Override
            public void onFastClick(View v) {
                //啥都不做！
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces both position maps together and rebinds all pages.
     */
    public void updateAnswerList(Map<Integer, List<String>> listMap, Map<Integer, String> modeMap, List<String> selectedAnswers, int currentIndex) {
        this.answerMap = listMap;
        this.answerModeMap = modeMap;
        notifyDataSetChanged();
    }

    /**
     * Setting "system", in any case, shows the answer and explanation on every page. Any other
     * value leaves that to "manual_system" pages only.
     */
    public void updateMode(String mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Swaps only answerMap, keeps answerModeMap, then rebinds all pages.
     */
    public void updateTextViewColor(Map<Integer, List<String>> dataMap, int currentIndex) {
        this.answerMap = dataMap;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i is both the index into mData and the key into both maps, so the maps must use
        // the same positions as the list.
        ClickableItem questionBean = mData.get(i);
        viewHolder.tv_question.setText("                    " + questionBean.question);
        setTextToTv(questionBean, questionBean.optionA, "A", viewHolder.tv_answer1, viewHolder, i);
        setTextToTv(questionBean, questionBean.optionB, "B", viewHolder.tv_answer2, viewHolder, i);
        setTextToTv(questionBean, questionBean.optionC, "C", viewHolder.tv_answer3, viewHolder, i);
        setTextToTv(questionBean, questionBean.optionD, "D", viewHolder.tv_answer4, viewHolder, i);
        ByteUtil.loadImage(questionBean, viewHolder.ivImage);
        // setOnClickListener replaces the previous listener, so a recycled row's options are
        // rewired to this page's item and position.
        setTextViewClick(viewHolder.tv_answer1, questionBean, "A", listener, i);
        setTextViewClick(viewHolder.tv_answer2, questionBean, "B", listener, i);
        setTextViewClick(viewHolder.tv_answer3, questionBean, "C", listener, i);
        setTextViewClick(viewHolder.tv_answer4, questionBean, "D", listener, i);

        // Only type 2 gets the commit button and the multiple-choice label; every other type hides
        // the button and is labeled single choice.
        if (questionBean.type == 2) {
            viewHolder.tv_commit.setVisibility(View.VISIBLE);
            viewHolder.tv_question_label.setText("多选题");
        } else {
            viewHolder.tv_commit.setVisibility(View.GONE);
            viewHolder.tv_question_label.setText("单选题");
        }

        // The error marker follows only the per-page mode, not the global mode.
        if (answerModeMap != null && "manual_system".equalsIgnoreCase(answerModeMap.get(i))) {
            viewHolder.tv_system_answer_error.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_system_answer_error.setVisibility(View.GONE);
        }

        // Either the global "system" mode or this page's "manual_system" entry opens the answer
        // area. The correct answer comes from CONSTANTS.CORRECT_ANSWERS at the item's answerIndex,
        // and the explanation is rendered as HTML.
        if ("system".equalsIgnoreCase(mode) || (answerModeMap != null && "manual_system".equalsIgnoreCase(answerModeMap.get(i)))) {
            //显示系统解析相关区域
            viewHolder.tv_description.setVisibility(View.VISIBLE);
            viewHolder.tv_system_answer.setVisibility(View.VISIBLE);
            viewHolder.tv_description.setText(Html.fromHtml("解释：" + questionBean.explanation));
            viewHolder.tv_system_answer.setText("正确答案：" + CONSTANTS.CORRECT_ANSWERS.get(questionBean.answerIndex));
            // The commit button is wired in both branches, so whenever it is visible it sends "R".
            // The exception is a "manual_system" page, where setTextViewClick drops the tap.
            setTextViewClick(viewHolder.tv_commit, questionBean, "R", listener, i);
        } else {
            //隐藏系统解析相关区域
            viewHolder.tv_description.setText("");
            // With the explanation already cleared, hiding both views leaves no earlier
            // explanation in a recycled row; the hidden answer text is left as it was.
            viewHolder.tv_description.setVisibility(View.GONE);
            viewHolder.tv_system_answer.setVisibility(View.GONE);
            setTextViewClick(viewHolder.tv_commit, questionBean, "R", listener, i);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_answer_item, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_question;
        public ImageView ivImage;
        public TextView tv_question_label, tv_answer1, tv_answer2, tv_answer3, tv_answer4;
        public RelativeLayout relativeLayout;
        public TextView tv_system_answer, tv_description, tv_system_answer_error, tv_commit;

        public ViewHolder(View view) {
            super(view);
            tv_question = view.findViewById(R.id.txv);
            ivImage = view.findViewById(R.id.iv_image);
            tv_question_label = view.findViewById(R.id.tv_question_label);
            tv_answer1 = view.findViewById(R.id.tv_answer1);
            tv_answer2 = view.findViewById(R.id.tv_answer2);
            tv_answer3 = view.findViewById(R.id.tv_answer3);
            tv_answer4 = view.findViewById(R.id.tv_answer4);
            tv_system_answer = view.findViewById(R.id.tv_system_answer);
            tv_description = view.findViewById(R.id.tv_description);
            tv_system_answer_error = view.findViewById(R.id.tv_system_answer_error);
            tv_commit = view.findViewById(R.id.tv_commit);
        }
    }


    /**
     * answer is "A" to "D" for an option click, or "R" for the commit button. index is the adapter
     * position.
     */
    public interface OnAnswerClickListener {
        /**
         * Called only from setTextViewClick, after debouncing and the manual_system check.
         */
        void onItemClick(ClickableItem questionBean, String answer, int index);
    }
}
