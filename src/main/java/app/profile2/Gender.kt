/*
 * Maps stored numeric gender ids to display names and string resources.
 */
package app.profile2

import com.lordetro.moneystep.whitelabel.R

enum class Gender(val id: Int, val japaneseName: String, val nameResId: Int) {
    MALE(0, "男性", R.string.gender_male),
    FEMALE(1, "女性", R.string.gender_female),
    OTHER(2, "回答しない", R.string.gender_other);

    companion object {
        /**
         * Scans the entries in order; an unknown id such as 7 falls back to MALE.
         */
        fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: MALE
    }
}
