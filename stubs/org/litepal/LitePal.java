// Replacement for the unserved LitePal ORM (org.litepal): static entry points over one SQLite
// database, "resume.db", opened from the context given to initialize(Context).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    /**
     * Called once by the Application. A new context drops the database opened for an earlier one.
     */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        LitePal.context = context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("resume.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * orderBy is an SQL ORDER BY clause, e.g. "timeInMillis desc".
     */
    public static FluentQuery order(String orderBy) {
        return new FluentQuery(null, null, orderBy);
    }

    /**
     * conditions[0] is an SQL where clause with ? placeholders; the rest are its arguments.
     */
    public static FluentQuery where(String... conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return new FluentQuery(conditions[0], args, null);
    }

    /**
     * The row with the lowest id, or null when the table is empty.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery(null, null, null).findFirst(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return EntityTable.open(modelClass).delete(EntityTable.name(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Writes only the given columns of row id.
     */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return EntityTable.open(modelClass).update(EntityTable.name(modelClass), values, "id = ?",
                new String[]{String.valueOf(id)});
    }
}
