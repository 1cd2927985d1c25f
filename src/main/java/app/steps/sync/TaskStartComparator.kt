/*
 * Orders tasks by start time, latest first, with missing tasks or starts last.
 */
package app.steps.sync

import com.lordetro.moneystep.features.steps.data.api.entity.Task

class TaskStartComparator : Comparator<Task?> {
  override fun compare(first: Task?, second: Task?): Int {
    // Swapped arguments reverse the order; compareValues ranks null lowest.
    return compareValues(second?.start, first?.start)
  }

}
