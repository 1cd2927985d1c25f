package steps.hourly

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface HourStepsDao {

    /**
     * A row for a date and hour already stored replaces the old one (unique index).
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(hourSteps: List<DbHourSteps>)

    /**
     * dateString must match how the date column is stored.
     */
    @Query("SELECT * FROM dbhoursteps WHERE date = :dateString ORDER BY hourInDay ASC")
    fun streamForDate(dateString: String): Flow<List<DbHourSteps>>

    @Query("DELETE FROM DbHourSteps")
    suspend fun deleteAll()
}
