/*
 * Holds the ordered step lists for registration and onboarding, and which step is current within
 * one of them. Each subclass fixes its own array and is immutable, so moving ahead means calling
 * nextScreen and then withCurrentScreen to get a new instance.
 */
package app.register

import logging.Logger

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
        ) {
        /**
         * Returns a new group, and the copy also passes the new step to the superclass as its
         * initialScreen.
         */
        fun withCurrentScreen(newScreen: RegisterStep) = copy(currentScreen = newScreen)
    }

    data class OnboardScreenGroups(override val currentScreen: RegisterStep) :
        ScreenGroup(
            arrayOf(
                RegisterStep.WELCOME,
                RegisterStep.POINT_EXPLAIN,
                RegisterStep.USER_AGREEMENT
            ),
            initialScreen = currentScreen
        ) {
        fun withCurrentScreen(newScreen: RegisterStep) = copy(currentScreen = newScreen)
    }

    fun currentIndex(): Int {
        // Gives -1 when the current step is not in this group's array.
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
     * Wraps to the first step past the end; for example, in the registration group FINAL_CONFIRM
     * is index 3, next is 4, which exceeds 3, so USER_CREATED is returned. A step not in the array
     * gives index -1, so the next is 0.
     */
    fun nextScreen(): RegisterStep {
        val next = currentIndex() + 1
        return if (next <= getScreenCount() - 1) {
            Logger.log("RegisterScreen nextScreen $next")
            screens[next]
        } else {
            Logger.log("Some kind of bug with overflow so start from beginning")
            screens[0]
        }
    }
}
