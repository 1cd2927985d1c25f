package steps.hourly

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import java.time.LocalDate

/**
 * One row per date and hour: inserting the same hour again replaces the row.
 */
@Entity(indices = [Index(value = ["date", "hourInDay"], unique = true)])
data class DbHourSteps(
    val date: LocalDate,
    val hourInDay: Int,
    val steps: Int
) {
    /**
     * A value of 0 lets Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0
}
