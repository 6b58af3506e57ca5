/*
 * Reads and writes DealStatistics rows through Room. Inserts go through an insertion adapter
 * inside a transaction, and deletes reuse one shared prepared statement. Every read builds a
 * one-argument query with variantQuery and runs it through queryValue, which closes the cursor and
 * releases the query. The static helpers bindName, variantQuery and queryValue have package
 * access, so GameStatisticsDao_Impl reuses them. The database given to the constructor serves
 * every call.
 */
package com.briteren.android.quavonia.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room implementation of DealStatisticsDao. Enum columns hold the constant's name.
 */
public final class DealStatisticsDao_Impl extends DealStatisticsDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor; it binds each DealStatistics field to the INSERT in column
     * order.
     */
    private final EntityInsertionAdapter<DealStatistics> __insertionAdapterOfDealStatistics;

    private final SharedSQLiteStatement __preparedStmtOfDeleteStatistics;

    public DealStatisticsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDealStatistics = new EntityInsertionAdapter<DealStatistics>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a row whose id was never set does
                // not go in with 0; any other id is written as given. INSERT OR ABORT makes a
                // conflicting key throw rather than replace the row.
                return "INSERT OR ABORT INTO `DealStatistics` (`id`,`gameType`,`aiLevel`,`northSouthScore`,`eastWestScore`,`trumpSuit`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DealStatistics value) {
                // Parameter indexes follow the column list of createQuery, from 1 for id to 6 for
                // trumpSuit; reordering only one side would put fields in the wrong columns.
                stmt.bindLong(1, value.id);
                bindName(stmt, 2, value.gameType);
                // aiLevel is a plain string, bound as NULL when unset instead of being passed to
                // bindString.
                if (value.aiLevel == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.aiLevel);
                }
                stmt.bindLong(4, value.northSouthScore);
                stmt.bindLong(5, value.eastWestScore);
                bindName(stmt, 6, value.trumpSuit);
            }
        };
        // One compiled DELETE is shared across calls, so each acquire must be paired with a
        // release.
        this.__preparedStmtOfDeleteStatistics = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM DealStatistics WHERE gameType = ?";
            }
        };
    }

    /**
     * Binds an enum constant by its name, or null.
     */
    static void bindName(SupportSQLiteStatement stmt, int index, Enum<?> value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value.name());
        }
    }

    /**
     * A query whose only argument is the variant's name.
     */
    static RoomSQLiteQuery variantQuery(String sql, StatisticsDatabase.GameVariant variant) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null variant binds NULL, and gameType = NULL is never true in SQL, so such a query
        // matches no row and a count gives 0.
        if (variant == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, variant.name());
        }
        return _statement;
    }

    /**
     * Runs a one-value query and releases it; no row, or NULL, reads as 0.
     */
    static float queryValue(RoomDatabase db, RoomSQLiteQuery statement) {
        final Cursor _cursor = DBUtil.query(db, statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getFloat(0) : 0;
        } finally {
            _cursor.close();
            // Releasing in finally returns the query to Room even when reading throws; the query
            // must not be used after this.
            statement.release();
        }
    }

    @Override
    public int countByGameType(StatisticsDatabase.GameVariant variant) {
        // COUNT(*) comes back through queryValue as a float and is cast to int.
        return (int) queryValue(__db, variantQuery("SELECT COUNT(*) FROM DealStatistics WHERE gameType = ?", variant));
    }

    @Override
    public long insertDeal(DealStatistics game) {
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            long _result = __insertionAdapterOfDealStatistics.insertAndReturnId(game);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteStatistics(StatisticsDatabase.GameVariant variant) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatistics.acquire();
        // The variant is bound before the transaction opens; a null variant deletes nothing, since
        // gameType = NULL matches no row.
        bindName(_stmt, 1, variant);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally, after endTransaction, so the statement goes back even when the
            // delete throws and the next call can acquire it.
            __preparedStmtOfDeleteStatistics.release(_stmt);
        }
    }

    @Override
    public float averageNorthSouthScore(StatisticsDatabase.GameVariant variant) {
        // AVG keeps fractions in the float result: scores of 120 and 81 give 100.5.
        return queryValue(__db, variantQuery("SELECT AVG(northSouthScore) FROM DealStatistics WHERE gameType = ?", variant));
    }

    @Override
    public float averageEastWestScore(StatisticsDatabase.GameVariant variant) {
        return queryValue(__db, variantQuery("SELECT AVG(eastWestScore) FROM DealStatistics WHERE gameType = ?", variant));
    }
}
