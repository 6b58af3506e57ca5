/*
 * Backs StatisticsDatabase with Room. On first open it creates the DealStatistics and
 * GameStatistics tables, each indexed by gameType, and validates any existing schema against the
 * expected columns and indexes. On open it records the database, starts invalidation tracking and
 * passes each event to the registered callbacks. clearAllTables empties both tables in one
 * transaction, and each DAO is built lazily, once, with double-checked locking.
 */
package com.briteren.android.quavonia.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StatisticsDatabase_Impl extends StatisticsDatabase {
  /**
   * Volatile so a DAO set inside the lock is fully visible to threads taking the unlocked fast
   * path.
   */
  public volatile DealStatisticsDao _statisticsDao;

  public volatile GameStatisticsDao _resultDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Changes to either table are reported to observers through this tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DealStatistics","GameStatistics");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1; the identity string written at creation is checked by RoomOpenHelper
    // against the one passed below when an existing database is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names match the DealStatistics fields; the scores are NOT NULL because they are
        // primitive ints, and ids come from AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DealStatistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameType` TEXT, `aiLevel` TEXT, `northSouthScore` INTEGER NOT NULL, `eastWestScore` INTEGER NOT NULL, `trumpSuit` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DealStatistics_gameType` ON `DealStatistics` (`gameType`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GameStatistics` (`gameType` TEXT, `aiLevel` TEXT, `northSouthScore` INTEGER NOT NULL, `eastWestScore` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GameStatistics_gameType` ON `GameStatistics` (`gameType`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97eb505341cb8a9f3f68139118ad3812')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when a destructive migration recreates the schema; callbacks are told after both
        // tables are dropped.
        _db.execSQL("DROP TABLE IF EXISTS `DealStatistics`");
        _db.execSQL("DROP TABLE IF EXISTS `GameStatistics`");
        if (StatisticsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StatisticsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StatisticsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (StatisticsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StatisticsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StatisticsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the tracker is set up and the callbacks run, so they
        // see it.
        StatisticsDatabase_Impl.this.mDatabase = _db;
        StatisticsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (StatisticsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StatisticsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StatisticsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, type, NOT NULL flag, primary-key position, default and
        // origin; id is NOT NULL with primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsDealStatistics = new HashMap<String, TableInfo.Column>(6);
        _columnsDealStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDealStatistics.put("gameType", new TableInfo.Column("gameType", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("aiLevel", new TableInfo.Column("aiLevel", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("northSouthScore", new TableInfo.Column("northSouthScore", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("eastWestScore", new TableInfo.Column("eastWestScore", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("trumpSuit", new TableInfo.Column("trumpSuit", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDealStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDealStatistics = new HashSet<TableInfo.Index>(1);
        _indicesDealStatistics.add(new TableInfo.Index("index_DealStatistics_gameType", false, Arrays.asList("gameType")));
        final TableInfo _infoDealStatistics = new TableInfo("DealStatistics", _columnsDealStatistics, _foreignKeysDealStatistics, _indicesDealStatistics);
        final TableInfo _existingDealStatistics = TableInfo.read(_db, "DealStatistics");
        // Any difference in columns, keys or indexes fails validation with both expected and found
        // descriptions in the message.
        if (! _infoDealStatistics.equals(_existingDealStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "DealStatistics(com.briteren.android.quavonia.db.DealStatistics).\n"
                  + " Expected:\n" + _infoDealStatistics + "\n"
                  + " Found:\n" + _existingDealStatistics);
        }
        final HashMap<String, TableInfo.Column> _columnsGameStatistics = new HashMap<String, TableInfo.Column>(5);
        _columnsGameStatistics.put("gameType", new TableInfo.Column("gameType", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("aiLevel", new TableInfo.Column("aiLevel", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("northSouthScore", new TableInfo.Column("northSouthScore", "INTEGER", true, 0, null, 1));
        _columnsGameStatistics.put("eastWestScore", new TableInfo.Column("eastWestScore", "INTEGER", true, 0, null, 1));
        _columnsGameStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameStatistics = new HashSet<TableInfo.Index>(1);
        _indicesGameStatistics.add(new TableInfo.Index("index_GameStatistics_gameType", false, Arrays.asList("gameType")));
        final TableInfo _infoGameStatistics = new TableInfo("GameStatistics", _columnsGameStatistics, _foreignKeysGameStatistics, _indicesGameStatistics);
        final TableInfo _existingGameStatistics = TableInfo.read(_db, "GameStatistics");
        if (! _infoGameStatistics.equals(_existingGameStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "GameStatistics(com.briteren.android.quavonia.db.GameStatistics).\n"
                  + " Expected:\n" + _infoGameStatistics + "\n"
                  + " Found:\n" + _existingGameStatistics);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "97eb505341cb8a9f3f68139118ad3812", "743752f1d60e4a7e070f008cfa8003d8");
    final Context _context = config.context;
    final String _name = config.name;
    if (_context == null) {
      // Thrown before the factory runs, so no helper is built without a context.
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Factory _factory = config.sqliteOpenHelperFactory;
    return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public void clearAllTables() {
    // The writable database is obtained before the transaction starts.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if either throws, endTransaction in finally runs without the
      // success mark and rolls back both.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DealStatistics`");
      _db.execSQL("DELETE FROM `GameStatistics`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Neither DAO needs a type converter.
   */
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
    _daoMap.put(DealStatisticsDao.class, Collections.emptyList());
    _daoMap.put(GameStatisticsDao.class, Collections.emptyList());
    return _daoMap;
  }

  @Override
  public DealStatisticsDao getStatisticsDao() {
    if (_statisticsDao != null) {
      return _statisticsDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the fast path still create only
        // one DAO.
        if(_statisticsDao == null) {
          _statisticsDao = new DealStatisticsDao_Impl(this);
        }
        return _statisticsDao;
      }
    }
  }

  @Override
  public GameStatisticsDao getResultDao() {
    if (_resultDao != null) {
      return _resultDao;
    } else {
      synchronized(this) {
        // Same locking as getStatisticsDao, so at most one GameStatisticsDao_Impl exists per
        // database.
        if(_resultDao == null) {
          _resultDao = new GameStatisticsDao_Impl(this);
        }
        return _resultDao;
      }
    }
  }
}
