/*
 * Singleton that copies the bundled question database out of the assets once, then hands out one
 * shared SQLiteDatabase under a reference count. Callers pair every openDatabase with
 * closeDatabase in a finally block, as QuestionDao and DatabaseHelper do. The first open creates
 * the connection and the last close shuts it. Every method that changes state is synchronized on
 * the instance.
 */
package quiz.app.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.main.MainApplication;
import quiz.app.common.config.AppConfig;

/**
 * Puts the questions database in place and shares one open connection: it is opened by the first
 * openDatabase() and closed when every opener has called closeDatabase().
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private SQLiteDatabase database;

    /**
     * Number of openDatabase calls not yet matched by closeDatabase; the connection is open while
     * this is above zero.
     */
    private int openCount = 0;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * AppConfig.databaseFile is relative ("data/data/<pkg>/databases/yikao.db"), so it is taken
     * from the app's own database directory.
     */
    private static File databaseFile(Context context) {
        File file = new File(AppConfig.INSTANCE.getDatabaseFile());
        // An absolute path is used as is; otherwise only the file name is kept, so
        // "data/data/x/databases/q.db" resolves to getDatabasePath("q.db").
        return file.isAbsolute() ? file : context.getDatabasePath(file.getName());
    }

    public boolean isInitialized() {
        return databaseFile(MainApplication.instance).exists();
    }

    /**
     * Copies the shipped database from the assets when the file is not there yet.
     */
    public synchronized void initialize(Context context) {
        File file = databaseFile(context);
        if (file.exists()) {
            return;
        }
        // The parent directory must exist before FileOutputStream can create the file.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DatabaseNames.questionDB);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy removes the partial file, so isInitialized stays false and the next
            // initialize retries.
            file.delete();
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount == 0) {
            database = SQLiteDatabase.openDatabase(databaseFile(MainApplication.instance).getPath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        }
        openCount++;
        return database;
    }

    public synchronized void closeDatabase() {
        // Extra calls at zero are ignored, so an unmatched close cannot drive the count negative.
        if (openCount > 0 && --openCount == 0) {
            database.close();
        }
    }
}
