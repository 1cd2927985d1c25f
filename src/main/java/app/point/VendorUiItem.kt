package app.point

/**
 * A vendor row with titles, a link flag, and icon and illustration URLs.
 */
data class PointVendorWithInfo(
    val id: String,
    val itemTitle: String,
    val screenTitle: String,
    val isLinked: Boolean,
    val iconUrl: String,
    val illustrationUrl: String
)
