/*
 * Plain holder for one question row, filled column by column in QuestionDao.query and read by the
 * answer sheet. The answer fields keep the row's state: correct and favor mirror the table, while
 * options and selectedAnswers are not set by that query and stay null after it.
 */
package quiz.app.common.bean;

import java.util.List;

/**
 * One row of table questions.
 */
public class ClickableItem {

    public int id;

    /**
     * 0 unanswered, 1 answered right, -1 answered wrong.
     */
    public int correct;

    /**
     * 1 when favoured, else 0.
     */
    public int favor;

    /**
     * 0 single choice, 1 true/false, 2 multiple choice.
     */
    public int type;

    public String question;

    public String optionA;

    public String optionB;

    public String optionC;

    public String optionD;

    /**
     * HTML text.
     */
    public String explanation;

    /**
     * Index into CONSTANTS.CORRECT_ANSWERS.
     */
    public int answerIndex;

    /**
     * The options picked in a mock exam; null until one is picked.
     */
    public List<String> selectedAnswers;

    public String options;

    /**
     * Asset path such as "images/q1.png"; empty when the question has no image.
     */
    public String image;
}
