/*
 * Concrete Room database at schema version 1 with a single Route table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema, then hands it to
 * the configured SQLite open-helper factory. Room calls the delegate's hooks as the file is
 * created, opened or migrated. The Route DAO is created lazily and shared, and the invalidation
 * tracker watches Route so that writes to it notify observers.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.RouteDao;
import dao.RouteDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the unlocked first check in routeDao sees a DAO fully assigned by another thread.
   */
  private volatile RouteDao routeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version; the first hash passed after the delegate must equal the one
    // written into room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Only id, distance and coordinates are NOT NULL; onValidateSchema must describe exactly
        // these nullability flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Route` (`id` TEXT NOT NULL, `distance` REAL NOT NULL, `averageSpeed` REAL, `maxSpeed` REAL, `timeStart` INTEGER, `timeFinish` INTEGER, `distanceMetrics` INTEGER, `speedMetrics` INTEGER, `coordinates` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash so Room can check an existing file against this schema
        // when it opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0f9a98914bf5b319c92ab5939c194c5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Each registered callback is told of the destructive migration after the table has been
        // dropped.
        db.execSQL("DROP TABLE IF EXISTS `Route`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int size = AppDatabase_Impl.this.mCallbacks.size();
          for(int i = 0; i < size; ++i) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int size = AppDatabase_Impl.this.mCallbacks.size();
          for(int i = 0; i < size; ++i) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open database before the tracker is initialised and before callbacks run, so
        // both can use it.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int size = AppDatabase_Impl.this.mCallbacks.size();
          for(int i = 0; i < size; ++i) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each column is given as name, type, not-null flag, primary-key position (1 for id, 0
        // otherwise), no default and an entity origin. Any difference from the file's actual table
        // fails validation.
        final HashMap<String, TableInfo.Column> _columnsRoute = new HashMap(9);
        _columnsRoute.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsRoute.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsRoute.put("averageSpeed", new TableInfo.Column("averageSpeed", "REAL", false, 0, null, 1));
        _columnsRoute.put("maxSpeed", new TableInfo.Column("maxSpeed", "REAL", false, 0, null, 1));
        _columnsRoute.put("timeStart", new TableInfo.Column("timeStart", "INTEGER", false, 0, null, 1));
        _columnsRoute.put("timeFinish", new TableInfo.Column("timeFinish", "INTEGER", false, 0, null, 1));
        _columnsRoute.put("distanceMetrics", new TableInfo.Column("distanceMetrics", "INTEGER", false, 0, null, 1));
        _columnsRoute.put("speedMetrics", new TableInfo.Column("speedMetrics", "INTEGER", false, 0, null, 1));
        _columnsRoute.put("coordinates", new TableInfo.Column("coordinates", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysRoute = new HashSet(0);
        final HashSet _indicesRoute = new HashSet(0);
        final TableInfo _infoRoute = new TableInfo("Route", _columnsRoute, _foreignKeysRoute, _indicesRoute);
        final TableInfo _existingRoute = TableInfo.read(db, "Route");
        // A mismatch returns a failed result that carries both table descriptions instead of
        // throwing here.
        if (!_infoRoute.equals(_existingRoute)) {
          return new RoomOpenHelper.ValidationResult(false, "Route(com.fenteno.navigation.location.tracker.gpsarea.maps.database.Route).\n"
                  + " Expected:\n" + _infoRoute + "\n"
                  + " Found:\n" + _existingRoute);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c0f9a98914bf5b319c92ab5939c194c5", "4f10c78644fe8bd739e0c1c32693c623");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread because the work below includes a checkpoint and a VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so it removes either every Route row or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Route`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes changes into the main file.
      // VACUUM then runs only outside a transaction, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap(0);
    // Route is the only observed table, with no shadow or view mappings.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Route");
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecsMap) {
    // No automatic migrations exist, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap();
    // Declares the type converters the DAO implementation needs, so Room can supply them.
    _result.put(RouteDao.class, RouteDao_Impl.getRequiredConverters());
    return _result;
  }

  @Override
  public RouteDao routeDao() {
    // Fast path without locking once the DAO exists; the locked re-check makes sure only one
    // instance is created.
    if (routeDao != null) {
      return routeDao;
    }
    synchronized (this) {
      if (routeDao == null) {
        routeDao = new RouteDao_Impl(this);
      }
      return routeDao;
    }
  }
}
