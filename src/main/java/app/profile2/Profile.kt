/*
 * Immutable profile values: height, weight, gender, notification setting and Toranoko id.
 */
package app.profile2

data class Profile(
    val height: Float,
    val weight: Float,
    val gender: Gender,
    val isNotificationsEnabled: Boolean,
    val toranokoId: String
) {
    companion object {
        private val DEFAULT_GENDER = Gender.MALE
    }
}
