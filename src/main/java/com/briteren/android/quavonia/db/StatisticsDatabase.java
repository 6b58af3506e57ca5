/*
 * Provides the statistics database as a process-wide singleton. getInstance builds it with Room on
 * first use and, when the game-results table is empty, copies finished-game scores out of the
 * SQLite database opened by GameDbHelper. Each copied type-and-level group is then deleted from
 * that source. The instance also serves as the app's StatisticsStore.
 */
package com.briteren.android.quavonia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.GameDbHelper;
import debug.DebugLog;
import app.stats.StatisticsStore;

import java.util.ArrayList;

import app.ui2.CardsApplication;

public abstract class StatisticsDatabase extends androidx.room.RoomDatabase implements StatisticsStore {

    /**
     * Only one variant exists, so every migrated row is stored as STANDARD whatever its old type
     * name.
     */
    public enum GameVariant {
        STANDARD
    }

    public abstract DealStatisticsDao getStatisticsDao();

    public abstract GameStatisticsDao getResultDao();

    /**
     * Set only by getInstance; migrateLegacyScores reads it, so it must be assigned before the
     * migration runs.
     */
    public static StatisticsDatabase instance;

    public static void migrateLegacyScores() {
        SQLiteOpenHelper helper = null;
        try {
            final Context c = CardsApplication.getAppContext();

            GameStatisticsDao dao = instance.getResultDao();
            helper = new GameDbHelper(c);
            SQLiteDatabase cardDB = helper.getWritableDatabase();

            // Three type names times seven levels gives 21 query-and-delete rounds.
            String gameTypes[] = new String[] {"STANDARD", "FIXED_ORDER_TRUMP", "FIXED_ORDER_TRUMP_WITH_NOTRUMP"};

            for (int i = 0; i < gameTypes.length; i++) {
                String gameType = gameTypes[i];
                GameVariant gameVariant = GameVariant.STANDARD;
                String levels[] = new String[] {"1", "2", "3", "4", "5", "6", "CUSTOM"};
                for (String computerLevel : levels) {
                    // All score strings for the pair are collected and the cursor closed before
                    // any insert.
                    Cursor cursor = cardDB.rawQuery("select scores from gameResults where type = ? and level = ?",
                            new String []{gameType, computerLevel});
                    ArrayList<String> scores = new ArrayList<>();
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            scores.add(cursor.getString(0));
                        } while(cursor.moveToNext());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    for (String score : scores) {
                        // Splits on '[', ',', space and ']', so "[120, 85]" yields "", "120", "",
                        // "85" and the blanks are skipped, giving [120, 85]. A non-numeric piece
                        // throws NumberFormatException, which ends the whole migration in the
                        // catch below.
                        String split[] = score.split("[\\[, \\]]");
                        ArrayList<Integer> numbers = new ArrayList<>();
                        for (String number : split) {
                            if (!number.equals("")) {
                                numbers.add(Integer.valueOf(number));
                            }
                        }
                        // Rows that do not parse to exactly two numbers are dropped, yet they are
                        // still deleted below.
                        if (numbers.size() == 2) {
                            dao.insertGame(new GameStatistics(gameVariant, computerLevel, numbers));
                        }
                    }

                    // Both result tables are cleared for the pair even though only gameResults was
                    // read, so nothing is copied a second time.
                    cardDB.delete("gameResults", "type = ? and level = ?",
                            new String []{gameType, computerLevel});
                    cardDB.delete("handResults", "type = ? and level = ?",
                            new String []{gameType, computerLevel});
                }
            }
        } catch (Exception x) {
            // Errors are only logged, so getInstance still returns the database; pairs finished
            // before the error stay migrated and deleted.
            DebugLog.logError(x);
        } finally {
            if (helper != null) {
                // Closed in finally so the source database is released on both success and error.
                helper.close();
            }
        }
    }

    public static StatisticsDatabase createDatabase() {
        final Context context = CardsApplication.getAppContext();
        androidx.room.RoomDatabase.Builder<StatisticsDatabase> databaseBuilder = androidx.room.Room.databaseBuilder(
                context, StatisticsDatabase.class, "partnership_statistics_database");
        // Lets the count() check in getInstance and other queries run on the UI thread without
        // Room refusing them.
        databaseBuilder.allowMainThreadQueries();
        return databaseBuilder.build();
    }

    /**
     * Synchronized so concurrent first calls build one database and run the migration once, inside
     * the lock.
     */
    public static synchronized StatisticsDatabase getInstance() {
        if (instance == null) {
            instance = createDatabase();

            // The check repeats on each process start while GameStatistics stays empty, for
            // example when there was nothing to copy.
            if (instance.getResultDao().count() == 0) {
                migrateLegacyScores();
            }
        }
        return instance;
    }
}
