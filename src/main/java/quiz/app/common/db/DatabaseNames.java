/*
 * Holds the asset name DatabaseManager.initialize copies the database from.
 */
package quiz.app.common.db;

public class DatabaseNames {

    /**
     * The questions database, shipped under this name in the assets.
     */
    public static final String questionDB = "yikao.db";
}
