/*
 * One point type with its mutable point count, title and icon URL.
 */
package app.point

import java.io.Serializable

data class PointType(val id: String, var points: Int, val title: String, val iconUrl: String) :
    Serializable
