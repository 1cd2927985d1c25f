/*
 * Sets a stored flag marking the home tutorial as visited when invoked.
 */
package app.steps.sync

import app.resources2.PreferenceStore

class HomeTutorialVisitTrigger(private val storage: PreferenceStore) : Trigger {

    override fun invoke() {
        storage.putBoolean("key_home_tutorial_visit_status", true)
    }
}
