/*
 * Immutable banner holder with id, image URL and redirect URL, all defaulting to empty strings.
 */
package banner

data class BannerModel(
    val id: String = "", val imageUrl: String = "", val redirectUrl: String = ""
)
