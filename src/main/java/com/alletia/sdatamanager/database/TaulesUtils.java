package com.alletia.sdatamanager.database;

import android.text.TextUtils;

/**
 * Schema of one database: the tables, their CREATE statements and their indexes.
 * DatabaseModelHelper runs the creates and then the indexes when the database is created.
 */
public abstract class TaulesUtils {

    public TaulesUtils() {
    }

    /**
     * Table names, in the order of getCreates().
     */
    public abstract String[] getTaules();

    public abstract String[] getCreates();

    public abstract String[] getIndexes();

    /**
     * makeIndex("indexCastMovies", "castMovies", "idCast") gives
     * "CREATE INDEX IF NOT EXISTS indexCastMovies ON castMovies (idCast)".
     */
    public static String makeIndex(String indexName, String table, String... columns) {
        return String.format("CREATE INDEX IF NOT EXISTS %s ON %s (%s)", indexName, table, TextUtils.join(", ", columns));
    }

    public static String makeUniqueIndex(String indexName, String table, String... columns) {
        return String.format("CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s)", indexName, table, TextUtils.join(", ", columns));
    }
}
