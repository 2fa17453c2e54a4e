/*
 * Room DAO for the Route table, with single-row insert, lookup, update and delete, plus a full
 * read. The calls block, and Room rejects them on the main thread unless the database allows it.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import model.Route;

@Dao
public interface RouteDao {
    /**
     * Replaces a row with the same id, so a route stored when tracking starts can be stored again
     * when it stops.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Route route);

    @Query("SELECT * FROM Route WHERE id = ?")
    Route findById(String id);

    @Update
    int update(Route route);

    @Delete
    int delete(Route route);

    @Query("SELECT * FROM Route")
    List<Route> getAll();
}
