package app.register

import ql.a_2

sealed class ScreenGroup(
    private val screens: Array<RegisterStep>,
    private val initialScreen: RegisterStep) {

    abstract val currentScreen: RegisterStep

    data class RegisterScreenGroups(override val currentScreen: RegisterStep) :
        ScreenGroup(
            arrayOf(
                RegisterStep.USER_CREATED,
                RegisterStep.PROFILE_DATA,
                RegisterStep.NOTIFICATION_INFO,
                RegisterStep.FINAL_CONFIRM
            ),
            initialScreen = currentScreen
        )

    data class OnboardScreenGroups(override val currentScreen: RegisterStep) :
        ScreenGroup(
            arrayOf(
                RegisterStep.WELCOME,
                RegisterStep.POINT_EXPLAIN,
                RegisterStep.USER_AGREEMENT
            ),
            initialScreen = currentScreen
        )

    /**
     * Returns -1 when currentScreen is not in this group's array.
     */
    private fun currentIndex(): Int {
        return screens.indexOf(currentScreen)
    }

    @Suppress("unused")
    fun nextIndex(): Int {
        return currentIndex() + 1
    }

    fun getScreenCount(): Int {
        return screens.size
    }

    /**
     * Past the last screen this wraps to the first. For example,
     * RegisterScreenGroups(FINAL_CONFIRM) has index 3, so next is 4, which exceeds 3 and returns
     * USER_CREATED. A screen outside the group gives index -1, so next is 0 and the first screen
     * is returned as well.
     */
    fun nextScreen(): RegisterStep {
        val next = currentIndex() + 1
        return if (next <= getScreenCount() - 1) {
            a_2.a.a("RegisterScreen nextScreen $next")
            screens[next]
        } else {
            a_2.a.a("Some kind of bug with overflow so start from beginning")
            screens[0]
        }
    }
}
