/*
 * Implements RouteDao against a RoomDatabase. The constructor builds three statement adapters
 * once: insert and update fill their statements through bindRoute in table column order, while
 * delete binds only the id. Each write runs in its own transaction and is committed only if no
 * exception escapes. Reads go through query, which maps each cursor row back into a Route,
 * decoding the points column with Gson and the unit columns from enum ordinals. One Gson instance
 * serves both directions.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.LocationService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import model.Route;
import model.RoutePoint;

public final class RouteDao_Impl implements RouteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Route> __insertionAdapterOfRoute;

  private final EntityDeletionOrUpdateAdapter<Route> __deletionAdapterOfRoute;

  private final EntityDeletionOrUpdateAdapter<Route> __updateAdapterOfRoute;

  /**
   * Shared by bindRoute and query, so the points JSON is written and read with the same settings.
   */
  private final Gson __gson = new Gson();

  public RouteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // In SQLite, INSERT OR REPLACE deletes a row whose key clashes and then inserts the new one,
    // so the route id decides which row is replaced.
    this.__insertionAdapterOfRoute = new EntityInsertionAdapter<Route>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Route` (`id`,`distance`,`averageSpeed`,`maxSpeed`,`timeStart`,`timeFinish`,`distanceMetrics`,`speedMetrics`,`coordinates`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Route value) {
        bindRoute(stmt, value);
      }
    };
    this.__deletionAdapterOfRoute = new EntityDeletionOrUpdateAdapter<Route>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Route` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Route value) {
        // Only the id is bound, so the passed route's other fields play no part in the match.
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfRoute = new EntityDeletionOrUpdateAdapter<Route>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash aborts this statement and undoes its changes.
        return "UPDATE OR ABORT `Route` SET `id` = ?,`distance` = ?,`averageSpeed` = ?,`maxSpeed` = ?,`timeStart` = ?,`timeFinish` = ?,`distanceMetrics` = ?,`speedMetrics` = ?,`coordinates` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Route value) {
        bindRoute(stmt, value);
        // The tenth placeholder is the WHERE id. The same id is also bound to column one, so an
        // update matches a row by its id and always leaves that id as it was.
        stmt.bindString(10, value.getId());
      }
    };
  }

  /**
   * Binds the nine columns in table order. Dates are stored as epoch milliseconds, units as their
   * ordinal and the points as a JSON array.
   */
  private void bindRoute(SupportSQLiteStatement stmt, Route value) {
    stmt.bindString(1, value.getId());
    stmt.bindDouble(2, value.getDistance());
    bindNullableDouble(stmt, 3, value.getAverageSpeed());
    bindNullableDouble(stmt, 4, value.getMaxSpeed());
    // Example: a start date 1000 ms after the epoch stores 1000, and a null date stores SQL NULL.
    bindNullableLong(stmt, 5, value.getStartDate() == null ? null : value.getStartDate().getTime());
    bindNullableLong(stmt, 6, value.getEndDate() == null ? null : value.getEndDate().getTime());
    // Example: a unit at ordinal 2 stores 2, so reordering the enum constants changes what stored
    // rows mean.
    bindNullableLong(stmt, 7, value.getDistanceUnit() == null ? null : (long) value.getDistanceUnit().ordinal());
    bindNullableLong(stmt, 8, value.getSpeedUnit() == null ? null : (long) value.getSpeedUnit().ordinal());
    // A null list is written as the JSON text null, which query reads back as null and turns into
    // an empty list.
    stmt.bindString(9, __gson.toJson(value.getPoints()));
  }

  /**
   * Takes a Float and widens it to double, so stored values have float precision only.
   */
  private static void bindNullableDouble(SupportSQLiteStatement stmt, int index, Float value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindDouble(index, value);
    }
  }

  private static void bindNullableLong(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public long insert(final Route route) {
    // Throws if called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigns, not the route's string id.
      long _result = __insertionAdapterOfRoute.insertAndReturnId(route);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction without setTransactionSuccessful rolls it back, so an exception
      // leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Route route) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has this id.
      _total += __updateAdapterOfRoute.handle(route);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Route route) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Deleting a route that is not stored is not an error; the count is simply 0.
      _total += __deletionAdapterOfRoute.handle(route);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Route findById(final String id) {
    // acquire takes a pooled statement sized for one argument, and query's release returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Route WHERE id = ?", 1);
    _statement.bindString(1, id);
    List<Route> _result = query(_statement);
    // Returns null when no row matches; when several match, only the first in cursor order is
    // kept.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<Route> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM Route", 0));
  }

  private List<Route> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
      final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
      final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStart");
      final int _cursorIndexOfTimeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "timeFinish");
      final int _cursorIndexOfDistanceMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMetrics");
      final int _cursorIndexOfSpeedMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMetrics");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final List<Route> _result = new ArrayList<Route>(_cursor.getCount());
      // Both unit columns are decoded through this array, so a stored ordinal outside its range
      // throws ArrayIndexOutOfBoundsException.
      final LocationService.SpeedUnit[] _units = LocationService.SpeedUnit.values();
      while (_cursor.moveToNext()) {
        // Each row starts from a Route that has only its id, and the remaining columns are applied
        // through setters.
        final Route _item = new Route(_cursor.getString(_cursorIndexOfId));
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        // The isNull check comes first so that SQL NULL stays null instead of becoming a number.
        _item.setAverageSpeed(_cursor.isNull(_cursorIndexOfAverageSpeed) ? null : _cursor.getFloat(_cursorIndexOfAverageSpeed));
        _item.setMaxSpeed(_cursor.isNull(_cursorIndexOfMaxSpeed) ? null : _cursor.getFloat(_cursorIndexOfMaxSpeed));
        _item.setFinishedAt(_cursor.isNull(_cursorIndexOfTimeStart) ? null : new Date(_cursor.getLong(_cursorIndexOfTimeStart)));
        _item.setUpdatedAt(_cursor.isNull(_cursorIndexOfTimeFinish) ? null : new Date(_cursor.getLong(_cursorIndexOfTimeFinish)));
        _item.setDistanceUnit(_cursor.isNull(_cursorIndexOfDistanceMetrics) ? null : _units[_cursor.getInt(_cursorIndexOfDistanceMetrics)]);
        _item.setSpeedUnit(_cursor.isNull(_cursorIndexOfSpeedMetrics) ? null : _units[_cursor.getInt(_cursorIndexOfSpeedMetrics)]);
        // The TypeToken keeps List<RoutePoint> past erasure, so Gson builds RoutePoint objects
        // rather than maps.
        final List<RoutePoint> _points = __gson.fromJson(_cursor.getString(_cursorIndexOfCoordinates), new TypeToken<List<RoutePoint>>() {}.getType());
        // The JSON text null yields null and is replaced by an empty list, so routes loaded here
        // never carry null points.
        _item.setPoints(_points != null ? _points : new ArrayList<RoutePoint>());
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the statement are released even when mapping throws, for example on a bad
      // ordinal or malformed JSON.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, because dates, units and points are converted inline here rather than through Room type
   * converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
