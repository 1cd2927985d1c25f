/*
 * Two enum constants naming kinds of points; nothing else is defined.
 */
package app.point

enum class PointKind {
    TORANOKO_POINT,
    MONEY_CANVAS_POINT
}
