/*
 * Base for the table helpers: it fetches the shared DatabaseManager, and subclasses keep the
 * opened database in a field.
 */
package quiz.app.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the database between helper.openDatabase() and helper.closeDatabase().
 */
public class DbSession {

    public SQLiteDatabase database;

    public DatabaseManager helper;

    public DbSession(Context context, String name) {
        this.helper = DatabaseManager.getInstance();
    }
}
