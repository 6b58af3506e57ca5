/*
 * Stores and queries finished games in the GameStatistics table the same way the deal DAO does.
 * Inserts go through an insertion adapter inside a transaction, and deletes use one shared
 * prepared statement. Reads call DealStatisticsDao_Impl.variantQuery and queryValue, so any change
 * to those helpers changes these results too. Only count() spans every variant.
 */
package com.briteren.android.quavonia.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room implementation of GameStatisticsDao, built like DealStatisticsDao_Impl and sharing its
 * query helpers.
 */
public final class GameStatisticsDao_Impl extends GameStatisticsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<GameStatistics> __insertionAdapterOfGameStatistics;

    private final SharedSQLiteStatement __preparedStmtOfDeleteResults;

    public GameStatisticsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGameStatistics = new EntityInsertionAdapter<GameStatistics>(__db) {
            @Override
            public String createQuery() {
                // Columns are listed with id last, matching the table; nullif(?, 0) stores an id
                // of 0 as NULL rather than 0.
                return "INSERT OR ABORT INTO `GameStatistics` (`gameType`,`aiLevel`,`northSouthScore`,`eastWestScore`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameStatistics value) {
                // The variant is stored by its enum name through the shared bindName, and every
                // query binds it the same way, so stored and queried values match.
                DealStatisticsDao_Impl.bindName(stmt, 1, value.gameType);
                if (value.aiLevel == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.aiLevel);
                }
                stmt.bindLong(3, value.northSouthScore);
                stmt.bindLong(4, value.eastWestScore);
                // Index 5 is the id because id is the last column in the INSERT.
                stmt.bindLong(5, value.id);
            }
        };
        this.__preparedStmtOfDeleteResults = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM GameStatistics WHERE gameType = ?";
            }
        };
    }

    @Override
    public long insertGame(GameStatistics game) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfGameStatistics.insertAndReturnId(game);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int count() {
        // A query with no arguments: acquire is given 0, and nothing is bound before queryValue
        // runs and releases it.
        return (int) DealStatisticsDao_Impl.queryValue(__db, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM GameStatistics", 0));
    }

    @Override
    public int countGamesPlayed(StatisticsDatabase.GameVariant variant) {
        return (int) DealStatisticsDao_Impl.queryValue(__db, DealStatisticsDao_Impl.variantQuery(
                "SELECT COUNT(*) FROM GameStatistics WHERE gameType = ?", variant));
    }

    @Override
    public int countGamesWon(StatisticsDatabase.GameVariant variant) {
        // The comparison is strict, so a tie such as 250 to 250 is not a win; played minus won
        // counts losses and ties together.
        return (int) DealStatisticsDao_Impl.queryValue(__db, DealStatisticsDao_Impl.variantQuery(
                "SELECT COUNT(*) FROM GameStatistics WHERE gameType = ? AND northSouthScore > eastWestScore", variant));
    }

    @Override
    public float averageNorthSouthScore(StatisticsDatabase.GameVariant variant) {
        return DealStatisticsDao_Impl.queryValue(__db, DealStatisticsDao_Impl.variantQuery(
                "SELECT AVG(northSouthScore) FROM GameStatistics WHERE gameType = ?", variant));
    }

    @Override
    public float averageEastWestScore(StatisticsDatabase.GameVariant variant) {
        return DealStatisticsDao_Impl.queryValue(__db, DealStatisticsDao_Impl.variantQuery(
                "SELECT AVG(eastWestScore) FROM GameStatistics WHERE gameType = ?", variant));
    }

    @Override
    public void deleteResults(StatisticsDatabase.GameVariant variant) {
        // The statement is acquired and bound outside the transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResults.acquire();
        DealStatisticsDao_Impl.bindName(_stmt, 1, variant);
        __db.beginTransaction();
        try {
            // Without setTransactionSuccessful after this, endTransaction would roll the delete
            // back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally, after endTransaction, so the statement goes back even if the
            // delete throws.
            __preparedStmtOfDeleteResults.release(_stmt);
        }
    }
}
