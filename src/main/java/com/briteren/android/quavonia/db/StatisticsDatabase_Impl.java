package com.briteren.android.quavonia.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Room implementation of StatisticsDatabase with the DealStatistics and GameStatistics tables.
 */
public final class StatisticsDatabase_Impl extends StatisticsDatabase {
  /**
   * Volatile so the unlocked first check in the DAO getters sees a fully built DAO.
   */
  public volatile DealStatisticsDao _statisticsDao;

  public volatile GameStatisticsDao _resultDao;

  @Override
  public f1.m_2 c() {
    // There are no shadow tables or views; only the two entity tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f1.m_2(this, _shadowTablesMap, _viewTables, "DealStatistics","GameStatistics");
  }

  @Override
  public j1.b_2 d(androidx.room.a_2 config) {
    final androidx.room.f_2 _openCallback = new androidx.room.f_2(config, new androidx.room.f_2.a_2(1) {
      @Override
      public void a(j1.a_2 _db) {
        // Both tables use AUTOINCREMENT ids, and the score columns are NOT NULL. Each table has an
        // index on gameType.
        _db.B("CREATE TABLE IF NOT EXISTS `DealStatistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameType` TEXT, `aiLevel` TEXT, `northSouthScore` INTEGER NOT NULL, `eastWestScore` INTEGER NOT NULL, `trumpSuit` TEXT)");
        _db.B("CREATE INDEX IF NOT EXISTS `index_DealStatistics_gameType` ON `DealStatistics` (`gameType`)");
        _db.B("CREATE TABLE IF NOT EXISTS `GameStatistics` (`gameType` TEXT, `aiLevel` TEXT, `northSouthScore` INTEGER NOT NULL, `eastWestScore` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.B("CREATE INDEX IF NOT EXISTS `index_GameStatistics_gameType` ON `GameStatistics` (`gameType`)");
        _db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash is the same string as the first hash passed to the callback below.
        // The stored value and the schema must agree.
        _db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97eb505341cb8a9f3f68139118ad3812')");
      }

      @Override
      public void b(j1.a_2 _db) {
        // Drops both tables, losing all statistics.
        _db.B("DROP TABLE IF EXISTS `DealStatistics`");
        _db.B("DROP TABLE IF EXISTS `GameStatistics`");
        if (StatisticsDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = StatisticsDatabase_Impl.this.g.size(); _i < _size; _i++) {
            Objects.requireNonNull(StatisticsDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void c(j1.a_2 _db) {
        if (StatisticsDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = StatisticsDatabase_Impl.this.g.size(); _i < _size; _i++) {
            Objects.requireNonNull(StatisticsDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void d(j1.a_2 _db) {
        // The open database is stored before i(_db) and the callbacks run, so they see it.
        StatisticsDatabase_Impl.this.a = _db;
        StatisticsDatabase_Impl.this.i(_db);
        if (StatisticsDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = StatisticsDatabase_Impl.this.g.size(); _i < _size; _i++) {
            StatisticsDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void f(j1.a_2 _db) {
        h1.c_2.a(_db);
      }

      @Override
      public androidx.room.f_2.b_2 g(j1.a_2 _db) {
        // Checks each table against the expected schema. The first mismatch returns false with an
        // Expected/Found message.
        final HashMap<String, h1.e_2.a_2> _columnsDealStatistics = new HashMap<String, h1.e_2.a_2>(6);
        // The arguments are name, type, NOT NULL, primary-key position (1 for id, 0 otherwise),
        // default and origin. They must match the CREATE statements above.
        _columnsDealStatistics.put("id", new h1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDealStatistics.put("gameType", new h1.e_2.a_2("gameType", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("aiLevel", new h1.e_2.a_2("aiLevel", "TEXT", false, 0, null, 1));
        _columnsDealStatistics.put("northSouthScore", new h1.e_2.a_2("northSouthScore", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("eastWestScore", new h1.e_2.a_2("eastWestScore", "INTEGER", true, 0, null, 1));
        _columnsDealStatistics.put("trumpSuit", new h1.e_2.a_2("trumpSuit", "TEXT", false, 0, null, 1));
        final HashSet<h1.e_2.b_2> _foreignKeysDealStatistics = new HashSet<h1.e_2.b_2>(0);
        final HashSet<h1.e_2.d_2> _indicesDealStatistics = new HashSet<h1.e_2.d_2>(1);
        _indicesDealStatistics.add(new h1.e_2.d_2("index_DealStatistics_gameType", false, Arrays.asList("gameType")));
        final h1.e_2 _infoDealStatistics = new h1.e_2("DealStatistics", _columnsDealStatistics, _foreignKeysDealStatistics, _indicesDealStatistics);
        final h1.e_2 _existingDealStatistics = h1.e_2.a(_db, "DealStatistics");
        if (! _infoDealStatistics.equals(_existingDealStatistics)) {
          return new androidx.room.f_2.b_2(false, "DealStatistics(com.briteren.android.quavonia.db.DealStatistics).\n"
                  + " Expected:\n" + _infoDealStatistics + "\n"
                  + " Found:\n" + _existingDealStatistics);
        }
        // Columns are matched by name, so id coming last in the GameStatistics CREATE statement
        // does not matter.
        final HashMap<String, h1.e_2.a_2> _columnsGameStatistics = new HashMap<String, h1.e_2.a_2>(5);
        _columnsGameStatistics.put("gameType", new h1.e_2.a_2("gameType", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("aiLevel", new h1.e_2.a_2("aiLevel", "TEXT", false, 0, null, 1));
        _columnsGameStatistics.put("northSouthScore", new h1.e_2.a_2("northSouthScore", "INTEGER", true, 0, null, 1));
        _columnsGameStatistics.put("eastWestScore", new h1.e_2.a_2("eastWestScore", "INTEGER", true, 0, null, 1));
        _columnsGameStatistics.put("id", new h1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<h1.e_2.b_2> _foreignKeysGameStatistics = new HashSet<h1.e_2.b_2>(0);
        final HashSet<h1.e_2.d_2> _indicesGameStatistics = new HashSet<h1.e_2.d_2>(1);
        _indicesGameStatistics.add(new h1.e_2.d_2("index_GameStatistics_gameType", false, Arrays.asList("gameType")));
        final h1.e_2 _infoGameStatistics = new h1.e_2("GameStatistics", _columnsGameStatistics, _foreignKeysGameStatistics, _indicesGameStatistics);
        final h1.e_2 _existingGameStatistics = h1.e_2.a(_db, "GameStatistics");
        if (! _infoGameStatistics.equals(_existingGameStatistics)) {
          return new androidx.room.f_2.b_2(false, "GameStatistics(com.briteren.android.quavonia.db.GameStatistics).\n"
                  + " Expected:\n" + _infoGameStatistics + "\n"
                  + " Found:\n" + _existingGameStatistics);
        }
        // Both tables match, so the database is accepted.
        return new androidx.room.f_2.b_2(true, null);
      }

      @Override
      public void e(j1.a_2 _db) {
      }
    }, "97eb505341cb8a9f3f68139118ad3812", "743752f1d60e4a7e070f008cfa8003d8");
    final Context _context = config.b;
    final String _name = config.c;
    // The configuration must carry a context; without one no helper can be built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final k1.c_2 _factory = (k1.c_2) config.a;
    return new k1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public Map<Class<?>, List<Class<?>>> e() {
    // Neither DAO needs any extra classes, so both map to empty lists.
    final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
    _daoMap.put(DealStatisticsDao.class, Collections.emptyList());
    _daoMap.put(GameStatisticsDao.class, Collections.emptyList());
    return _daoMap;
  }

  /**
   * Double-checked locking: the lock is taken only while the DAO is unset, and only one instance
   * is ever stored.
   */
  @Override
  public DealStatisticsDao getStatisticsDao() {
    if (_statisticsDao != null) {
      return _statisticsDao;
    } else {
      synchronized(this) {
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
        if(_resultDao == null) {
          _resultDao = new GameStatisticsDao_Impl(this);
        }
        return _resultDao;
      }
    }
  }
}
