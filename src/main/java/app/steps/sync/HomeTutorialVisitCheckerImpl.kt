/*
 * Reads a stored boolean flag for the home tutorial and returns false when none was stored.
 */
package app.steps.sync

import app.resources2.PreferenceStore

class HomeTutorialVisitCheckerImpl(private val storage: PreferenceStore) :
    HomeTutorialVisitChecker {

    override fun invoke() : Boolean {
        return storage.getBoolean("key_home_tutorial_visit_status", false)
    }
}
