/*
 * Pairs an integer width and height, compared by value as a data class.
 */
package app.ui.util

data class Size(
    val width: Int,
    val height: Int
)
