/*
 * Renders one quiz question per ViewPager2 page. Each bind fills the question text, a single- or
 * multiple-choice label, up to four options A to D and an image, and hands option clicks to
 * ByteUtil.setAnswerClick with the shared ItemClickCallback. Option highlighting comes from each
 * item's own selectedAnswers list. Pages recolor when the caller changes those lists and calls an
 * update method, which rebinds every page. The mode field decides whether the correct answer and
 * explanation are shown.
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

import app.main.MainApplication;
import app.core.worker.config.CONSTANTS;
import quiz.app.common.bean.ClickableItem;
import app.worker.ItemClickCallback;

import cn.nortarix.jzks.R;

import java.util.List;
import java.util.Map;

/**
 * 显示每道题的选项
 */
public class MockListAdapter extends RecyclerView.Adapter<MockListAdapter.ViewHolder> {

    public ViewPager2 viewPager2;
    public List<ClickableItem> mData;
    public LayoutInflater mInflater;
    public ItemClickCallback listener;
    public Map<Integer, List<String>> answerMap = null;
    public Map<Integer, String> answerModeMap = null;
    //当前题目项的显示模式 为了区分 系统给出答案(system)和用户点击选项作答(answer)
    public String mode = "answer";

    public MockListAdapter(Context context, List<ClickableItem> data, ViewPager2 viewPager2, ItemClickCallback listener) {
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
    private void setTextToTv(ClickableItem itemData, final String optionText, final String answerLetter, TextView tvAnswer, final int currentIndex) {
        String showValue;
        // An option that ByteUtil.isEmpty rejects is hidden, so only the filled options take
        // space.
        if (ByteUtil.isEmpty(optionText)) {
            tvAnswer.setVisibility(View.GONE);
        } else {
            // Only type 0 items get the letter prefix: option A with text "red" shows as "A、red",
            // while other types show "red" alone.
            showValue = itemData.type == 0 ? answerLetter + "、" + optionText : optionText;
            tvAnswer.setText(showValue);
            tvAnswer.setVisibility(View.VISIBLE);
        }

        // The selected letters are joined into one string, so selectedAnswers ["A","C"] gives
        // "AC". An option is highlighted when its letter occurs in that string: C gets
        // collectFontColor and B keeps color_font_content.
        StringBuilder selectedLetters = new StringBuilder();
        if (itemData.selectedAnswers != null && !itemData.selectedAnswers.isEmpty()) {
            for (int i = 0; i < itemData.selectedAnswers.size(); i++) {
                selectedLetters.append(itemData.selectedAnswers.get(i));
            }
        }

        // A color is set on every bind, even for hidden rows, so a recycled view never keeps
        // another page's highlight.
        if (selectedLetters.toString().contains(answerLetter)) {
            tvAnswer.setTextColor(ByteUtil.getColor(MainApplication.instance, R.color.collectFontColor));
        } else {
            tvAnswer.setTextColor(ByteUtil.getColor(MainApplication.instance, R.color.color_font_content));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the map and rebinds all pages through notifyDataSetChanged.
     */
    public void updateAnswerList(Map<Integer, List<String>> answerListMap) {
        // 在这里更新用户的答案缓存数据
        this.answerMap = answerListMap;
        notifyDataSetChanged();
    }

    /**
     * Same effect as updateAnswerList: stores the map and rebinds all pages.
     */
    public void updateTextViewColor(Map<Integer, List<String>> answerListMap, int currentIndex) {
        this.answerMap = answerListMap;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The position indexes mData directly, so mData must not change size without a notify
        // call.
        ClickableItem questionBean = mData.get(position);
        viewHolder.tv_question.setText("                    " + questionBean.question);
        setTextToTv(questionBean, questionBean.optionA, "A", viewHolder.tv_answer1, position);
        setTextToTv(questionBean, questionBean.optionB, "B", viewHolder.tv_answer2, position);
        setTextToTv(questionBean, questionBean.optionC, "C", viewHolder.tv_answer3, position);
        setTextToTv(questionBean, questionBean.optionD, "D", viewHolder.tv_answer4, position);
        ByteUtil.loadImage(questionBean, viewHolder.ivImage);

        // Each bind passes the current position and item to ByteUtil.setAnswerClick, so a recycled
        // row is wired to the page it now shows.
        ByteUtil.setAnswerClick(viewHolder.tv_answer1, "A", position, questionBean, listener);
        ByteUtil.setAnswerClick(viewHolder.tv_answer2, "B", position, questionBean, listener);
        ByteUtil.setAnswerClick(viewHolder.tv_answer3, "C", position, questionBean, listener);
        ByteUtil.setAnswerClick(viewHolder.tv_answer4, "D", position, questionBean, listener);

        // Only type 2 is labeled multiple choice; every other type, including 0, is labeled single
        // choice.
        if (questionBean.type == 2) {
            viewHolder.tv_question_label.setText("多选题");
        } else {
            viewHolder.tv_question_label.setText("单选题");
        }

        // "system" shows each page's answer and explanation, as on the practice screen.
        if ("system".equalsIgnoreCase(mode)) {
            // The answer text is looked up in CONSTANTS.CORRECT_ANSWERS by the item's answerIndex.
            // The explanation goes through Html.fromHtml, so markup in it renders as styled text.
            viewHolder.tv_system_answer.setText("正确答案：" + CONSTANTS.CORRECT_ANSWERS.get(questionBean.answerIndex));
            viewHolder.tv_description.setText(Html.fromHtml("解释：" + questionBean.explanation));
        }
        // Visibility is updated in both modes, so a mode change followed by a rebind shows or
        // hides the answer area. Outside system mode the old texts stay in place but are passed to
        // setVisible with false.
        ByteUtil.setVisible(viewHolder.tv_system_answer, "system".equalsIgnoreCase(mode));
        ByteUtil.setVisible(viewHolder.tv_description, "system".equalsIgnoreCase(mode));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All pages share one layout and one view type.
        View view = mInflater.inflate(R.layout.recyclerview_answer_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tv_answer1, tv_answer2, tv_answer3, tv_answer4, tv_question_label, tv_question;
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
}
