/*
 * Declares the Room database with a single DAO accessor and keeps one shared instance per process.
 * getDatabase builds it lazily, locking on the class, and passes the application context so the
 * instance does not hold a shorter-lived context. The volatile field makes a built instance
 * visible to threads that return without taking the lock.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import dao.RouteDao;

public abstract class AppDatabase extends RoomDatabase {

  private static volatile AppDatabase instance;

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    private Companion() {}

    /**
     * Returns the shared instance and builds the file-backed speedometer.db on the first call
     * only; later calls ignore context apart from the null check.
     */
    public final AppDatabase getDatabase(Context context) {

      Intrinsics.checkNotNullParameter(context, "context");
      if (getInstance() == null) {
        synchronized (AppDatabase.class) {
          Companion companion = AppDatabase.Companion;
          Context applicationContext = context.getApplicationContext();
          Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
          // Checked again under the lock, so a second caller that waited keeps the first build.
          if (getInstance() == null) companion.setInstance(
              (AppDatabase)
                  Room.databaseBuilder(applicationContext, AppDatabase.class, "speedometer.db")
                      .build());
          Unit unit = Unit.INSTANCE;
        }
      }
      return getInstance();
    }

    public final AppDatabase getInstance() {
      return AppDatabase.getInstance();
    }

    public final void setInstance(AppDatabase database) {
      AppDatabase.setInstance(database);
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }

  public static final AppDatabase getInstance() {
    return instance;
  }

  /**
   * Public setter that replaces the shared instance; getDatabase then returns whatever was set
   * last, without building.
   */
  public static final void setInstance(AppDatabase appDatabase) {
    instance = appDatabase;
  }

  public abstract RouteDao routeDao();
}
