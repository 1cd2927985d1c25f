/*
 * Pairs a point with a check flag, which is unchecked by default, and is Serializable.
 */
package invest

import app.point.PointType
import java.io.Serializable

data class PointTypeWithCheck (
    val pointType: PointType,
    val isChecked: Boolean = false
) : Serializable
