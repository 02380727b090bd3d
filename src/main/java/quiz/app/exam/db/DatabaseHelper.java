/*
 * Reads and clears stored mock exam results in table exams through the shared DatabaseManager
 * connection, opened and released around each call. Both methods match rows on the type column, so
 * the same value picks the rows to list and to delete.
 */
package quiz.app.exam.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import cn.nortarix.jzks.bean.ExamResultBean;
import quiz.app.common.db.DbSession;

/**
 * Table exams: one row per finished mock exam, typed by exam type.
 */
public class DatabaseHelper extends DbSession {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * The results of one exam type, newest first.
     */
    public ArrayList<ExamResultBean> getExamResults(int subject) {
        ArrayList<ExamResultBean> list = new ArrayList<>();
        database = helper.openDatabase();
        // Ordering by id descending lists higher ids first; an empty table gives an empty list.
        try (Cursor cursor = database.rawQuery("select date, score, type from exams where type = ? order by id desc",
                new String[]{String.valueOf(subject)})) {
            while (cursor.moveToNext()) {
                ExamResultBean bean = new ExamResultBean();
                bean.setDate(cursor.getString(0));
                bean.setScore(cursor.getInt(1));
                bean.setType(cursor.getInt(2));
                list.add(bean);
            }
        } finally {
            helper.closeDatabase();
        }
        return list;
    }

    public void clearByMode(int mode) {
        database = helper.openDatabase();
        try {
            // The mode is bound as an argument; a type with no rows deletes nothing.
            database.execSQL("delete from exams where type = ?", new Object[]{mode});
        } finally {
            helper.closeDatabase();
        }
    }
}
