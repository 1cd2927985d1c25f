// Stand-in for the outside service Firebase Remote Config (no Firebase server here). Defaults come
// from the app's XML (<defaultsMap><entry><key/><value/></entry></defaultsMap>); the server's
// template is held here and is empty until a test or the runner publishes values with
// publishTemplate(). fetchAndActivate() takes the template, activate() makes it active, and
// update listeners hear the keys a publish changed. The fetch interval is kept but nothing is
// throttled, as the template lives in this process.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.CopyOnWriteArrayList
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = HashMap<String, String>()
    private var template: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null
    private var active: Map<String, String> = emptyMap()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private val updateListeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    @Synchronized
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    @Synchronized
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var value: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> value = parser.text.trim()
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) defaults[key] = value ?: ""
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    @Synchronized
    fun fetchAndActivate(): Task<Boolean> {
        // The fetch always succeeds at once; Firebase's can fail or wait on the network.
        fetched = template
        return activate()
    }

    /** True when fetched values differing from the active ones were activated. */
    @Synchronized
    fun activate(): Task<Boolean> {
        val values = fetched ?: return Tasks.forResult(false)
        val changed = values != active
        active = values
        fetched = null
        return Tasks.forResult(changed)
    }

    /**
     * Only booleans can be read here; Firebase also has getString, getLong, getDouble and
     * getValue. An active value that is neither true-like nor false-like gives false here, where
     * Firebase falls back to the default.
     */
    @Synchronized
    fun getBoolean(key: String): Boolean {
        val value = active[key] ?: defaults[key] ?: return false
        return value.lowercase() in listOf("1", "true", "t", "yes", "y", "on")
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        updateListeners.add(listener)
        return ConfigUpdateListenerRegistration { updateListeners.remove(listener) }
    }

    /** The server side: publishes a new template and tells the update listeners which keys changed. */
    fun publishTemplate(values: Map<String, String>) {
        val updatedKeys = synchronized(this) {
            val keys = (values.keys + template.keys).filter { values[it] != template[it] }.toSet()
            template = values.toMap()
            fetched = template
            keys
        }
        if (updatedKeys.isNotEmpty()) {
            updateListeners.forEach { it.onUpdate(ConfigUpdate(updatedKeys)) }
        }
    }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}
