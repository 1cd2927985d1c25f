package steps.hourly

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.time.LocalDate

/**
 * Nothing unique ties date and hour, so one hour can have several rows.
 */
@Entity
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
