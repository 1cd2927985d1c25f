// Stand-in for the outside service Firebase Cloud Messaging (no Firebase server here): topic
// subscriptions are checked like FCM checks topic names and recorded in subscribedTopics; each
// call answers with a completed Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CopyOnWriteArraySet

class FirebaseMessaging private constructor() {

    /**
     * Not in Firebase's API: it records the current subscriptions for checking.
     */
    val subscribedTopics: MutableSet<String> = CopyOnWriteArraySet()

    fun subscribeToTopic(topic: String): Task<Void?> {
        val name = checkTopic(topic)
        subscribedTopics.add(name)
        // Completes at once, whereas Firebase finishes the task only after the server answers.
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        val name = checkTopic(topic)
        subscribedTopics.remove(name)
        return Tasks.forResult(null)
    }

    private fun checkTopic(topic: String): String {
        val name = topic.removePrefix("/topics/")
        require(TOPIC_NAME.matches(name)) {
            "Invalid topic name: $topic does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}."
        }
        return name
    }

    companion object {
        private val TOPIC_NAME = Regex("[a-zA-Z0-9-_.~%]{1,900}")
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
