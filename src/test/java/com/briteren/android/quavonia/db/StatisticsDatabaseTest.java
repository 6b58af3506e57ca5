package com.briteren.android.quavonia.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.db.GameDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Room statistics database: the first open carries the old gameResults.db scores over once.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsDatabaseTest {

    /** Another test's database may still be open: each test starts and ends with none. */
    @Before
    @After
    public void closeDatabase() {
        if (StatisticsDatabase.instance != null) {
            StatisticsDatabase.instance.close();
            StatisticsDatabase.instance = null;
        }
    }

    private static void addLegacyGame(SQLiteDatabase db, String type, String level, String scores) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("level", level);
        values.put("result", "");
        values.put("scores", scores);
        db.insert("gameResults", null, values);
    }

    @Test
    public void firstOpenMigratesLegacyScoresOnce() {
        GameDbHelper helper = new GameDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase legacy = helper.getWritableDatabase();
        addLegacyGame(legacy, "STANDARD", "1", "[9, 3]");
        addLegacyGame(legacy, "FIXED_ORDER_TRUMP", "CUSTOM", "[2, 7]");
        addLegacyGame(legacy, "STANDARD", "2", "[1, 2, 3]");
        helper.close();

        GameStatisticsDao dao = StatisticsDatabase.getInstance().getResultDao();
        assertEquals(2, dao.countGamesPlayed(StatisticsDatabase.GameVariant.STANDARD));
        assertEquals(1, dao.countGamesWon(StatisticsDatabase.GameVariant.STANDARD));
        assertEquals(5.5f, dao.averageNorthSouthScore(StatisticsDatabase.GameVariant.STANDARD), 0.001f);

        // The copied rows left the old database: once cleared, a new first open brings none back.
        dao.deleteResults(StatisticsDatabase.GameVariant.STANDARD);
        closeDatabase();
        assertEquals(0, StatisticsDatabase.getInstance().getResultDao().count());
    }
}
