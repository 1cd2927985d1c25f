/*
 * Subscribes the device to Firebase Cloud Messaging topics for a user, its vendors and everyone,
 * and can unsubscribe from every recorded topic. Public methods only launch coroutines, while
 * suspend helpers await each Firebase task and update the recorded list after it completes.
 */
package app.notification

import logging.Logger
import app.profile2.ProfileRepository
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * By default at most one of these coroutines runs at a time, but separate jobs can still
 * interleave at each await.
 */
class FcmTopicsManager(
    private val profileRepository: ProfileRepository,
    private val fcm: FirebaseMessaging,
    private val externalScope: CoroutineScope,
    private val defaultDispatcher: CoroutineContext = Dispatchers.Default.limitedParallelism(1)
) {
    // Topics subscribed through this manager, so that all of them can be unsubscribed later.
    private val subscribedTopics = CopyOnWriteArrayList<String>()

    /**
     * For user 42 and vendors {a}, this subscribes prod_sig_user_42, then prod_sig_vendor_a, then
     * prod_sig_everyone, one after another.
     */
    private suspend fun handleTopicSubscriptionWL(userId: String, vendorIds: Set<String>) {
        subscribeToTopic(APP_PREFIX + USER + userId)
        if (vendorIds.isNotEmpty()) {
            vendorIds.forEach { vendorId ->
                subscribeToTopic(APP_PREFIX + VENDOR + vendorId)
            }
        }
        subscribeToTopic(APP_PREFIX + EVERYONE)
    }

    private suspend fun subscribeToTopic(topic: String) {
        // Topics already recorded are not sent to Firebase again.
        if (subscribedTopics.contains(topic)) return

        try {
            // Characters other than letters, digits and - _ . ~ % are stripped before the name
            // reaches Firebase.
            topic.replace(Regex("""[^a-zA-Z0-9-_.~%]"""), "").also { cleanTopic ->
                fcm.subscribeToTopic(cleanTopic)
                    .addOnCompleteListener { subscribeResult ->
                        Logger.debug(
                            subscribeResult.exception,
                            "FCM subscribed to topic - ${subscribeResult.isSuccessful}",
                        )
                    }
                    .await()
                // The topic is recorded only after await returns, since await throws if the task
                // failed.
                subscribedTopics.add(cleanTopic)
            }
        } catch (e: IllegalArgumentException) {
            Logger.error(e)
        }
    }

    private suspend fun unsubscribeFromTopic(topic: String) {
        Logger.debug("FCM unsubscribed from topic")
        fcm.unsubscribeFromTopic(topic).also {
            it.await()
            subscribedTopics.remove(topic)
        }
    }

    /**
     * Nothing is subscribed unless both arguments are non-null; an empty vendor set still
     * subscribes the user and everyone topics.
     */
    fun subscribeToWlTopics(userId: String?, vendorIds: Set<String>?) {
        externalScope.launch(defaultDispatcher) {
            if (userId != null && vendorIds != null) {
                handleTopicSubscriptionWL(userId, vendorIds)
            }
        }
    }

    fun unsubscribeFromAllTopics() {
        externalScope.launch(defaultDispatcher) {
            Logger.debug("FCM unsubscribe from topic list: $subscribedTopics")
            // The list iterator is a snapshot, so removing entries inside the loop does not
            // disturb it.
            subscribedTopics.forEach { unsubscribeFromTopic(it) }
        }
    }

    private companion object {
        const val APP_PREFIX = "prod_sig_"
        const val USER = "user_"
        const val VENDOR = "vendor_"
        const val EVERYONE = "everyone"
    }
}
