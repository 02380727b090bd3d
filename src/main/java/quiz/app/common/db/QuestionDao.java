/*
 * Reads the questions table for practice lists, random mock papers and counters. Every read goes
 * through query or count, which open the shared connection, read the cursor and release the
 * connection in a finally block. Each call is therefore self-contained, and callers never hold the
 * database. Filter values are bound as string arguments rather than spliced into the SQL.
 */
package quiz.app.common.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import quiz.app.common.bean.ClickableItem;
import quiz.app.common.config.AppConfig;

/**
 * Table questions.
 */
public class QuestionDao extends DbSession {

    /**
     * This order fixes the cursor indices 0 to 11 that query reads, so adding or moving a column
     * means changing both.
     */
    private static final String COLUMNS = "id, correct, favor, type, question, option_a, option_b, option_c, option_d, "
            + "answer_index, explanation, image";

    public QuestionDao(Context context, String name) {
        super(context, name);
    }

    /**
     * -1 leaves selectClassId, chapterClassId and favorId unfiltered, -2 leaves correctId
     * unfiltered. favorId 1 gives the favoured questions, correctId -1 those answered wrong.
     */
    public List<ClickableItem> getQuestions(int examType, int selectClassId, int chapterClassId, int favorId, int correctId) {
        // exam_type is always filtered, and each optional filter below appends its clause and
        // argument together so placeholders and args stay aligned. Example: getQuestions(2, -1, 5,
        // 1, -2) gives "... where exam_type = ? and chapter_id = ? and favor = ? order by id" with
        // args 2, 5, 1.
        StringBuilder sql = new StringBuilder("select " + COLUMNS + " from questions where exam_type = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(examType));
        if (selectClassId != -1) {
            sql.append(" and select_id = ?");
            args.add(String.valueOf(selectClassId));
        }
        if (chapterClassId != -1) {
            sql.append(" and chapter_id = ?");
            args.add(String.valueOf(chapterClassId));
        }
        if (favorId != -1) {
            sql.append(" and favor = ?");
            args.add(String.valueOf(favorId));
        }
        // correctId uses -2 as its skip value because -1 is a stored value meaning answered wrong.
        if (correctId != -2) {
            sql.append(" and correct = ?");
            args.add(String.valueOf(correctId));
        }
        sql.append(" order by id");
        return query(sql.toString(), args.toArray(new String[0]));
    }

    /**
     * All questions of the current exam type, in order.
     */
    public List<ClickableItem> loadQuestions() {
        return getQuestions(AppConfig.getExamType(), -1, -1, -1, -2);
    }

    /**
     * A random paper: 50 questions on exam type 3 (2 points each), 100 otherwise (1 point each).
     */
    public List<ClickableItem> getMockQuestions(int examType) {
        // Example: examType 3 gives limit 50; 2 or any other value gives 100. random() reshuffles
        // on every call, so two papers can differ.
        int size = examType == 3 ? 50 : 100;
        return query("select " + COLUMNS + " from questions where exam_type = ? order by random() limit ?",
                new String[]{String.valueOf(examType), String.valueOf(size)});
    }

    public int getFavorCount(int examType) {
        return count("select count(*) from questions where exam_type = ? and favor = 1", examType);
    }

    public int getErrorCount(int examType) {
        return count("select count(*) from questions where exam_type = ? and correct = -1", examType);
    }

    public int countChapterQuestions(int subject, int chapterId) {
        return count("select count(*) from questions where exam_type = ? and chapter_id = ?", subject, chapterId);
    }

    public int countSelectQuestions(int subject, int selectId) {
        return count("select count(*) from questions where exam_type = ? and select_id = ?", subject, selectId);
    }

    private int count(String sql, int... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        database = helper.openDatabase();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            // An empty cursor gives 0 instead of throwing.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            helper.closeDatabase();
        }
    }

    private List<ClickableItem> query(String sql, String[] args) {
        List<ClickableItem> list = new ArrayList<>();
        database = helper.openDatabase();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            // Each row becomes a new item; an empty result gives an empty list, never null.
            while (cursor.moveToNext()) {
                ClickableItem item = new ClickableItem();
                item.id = cursor.getInt(0);
                item.correct = cursor.getInt(1);
                item.favor = cursor.getInt(2);
                item.type = cursor.getInt(3);
                item.question = cursor.getString(4);
                item.optionA = cursor.getString(5);
                item.optionB = cursor.getString(6);
                item.optionC = cursor.getString(7);
                item.optionD = cursor.getString(8);
                item.answerIndex = cursor.getInt(9);
                item.explanation = cursor.getString(10);
                // Text columns come back as stored, so a NULL image or option gives a null field.
                item.image = cursor.getString(11);
                list.add(item);
            }
        } finally {
            helper.closeDatabase();
        }
        return list;
    }
}
