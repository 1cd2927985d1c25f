/*
 * Plays the Android system's part for app activities under Robolectric. It keeps its own task
 * stack of activity controllers, each paired with the request code it was started with. launch and
 * openLink push an activity and then settle. settle runs the main looper, Compose layout and real
 * time for background threads, and calls follow, which puts newly started activities on the stack
 * (or hands them to external) and removes finished ones, returning their results to the parent.
 * The screen helpers (texts, tap, type, scrollTo) walk the shown windows and their Compose
 * semantics trees, and close must run at the end of each test.
 */
package testing

import android.app.Activity
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.LocalBackend
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.lordetro.moneystep.deeplink.DeeplinkActivity
import com.lordetro.moneystep.features.login.presentation.launch.LaunchActivity
import host.AndroidKeyStoreStandIn
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * Does the host's part for the runner and the tests: the local backend and the key store stand-in,
 * launching activities as Android would, following the activities the app starts (handing results back),
 * browser intents (fetched from the local backend, whose redirect to the app's link is delivered back), and
 * user actions on what is on screen.
 */
class Host(val backend: LocalBackend = LocalBackend().start()) {
    /**
     * The last entry is the top activity. A request code of -1 means the activity was started
     * without asking for a result, so follow sends no result back when it finishes.
     */
    private val stack = ArrayDeque<Pair<ActivityController<out Activity>, Int>>()
    /** URLs the app handed to a browser or another app, in order. */
    val externalIntents = mutableListOf<Intent>()

    init {
        AndroidKeyStoreStandIn.install()
        // Frames follow the clock that settle advances: unpaused, each vsync moves the clock on and runs at once,
        // so an endless animation (the home tooltip's) keeps every idle() of the main looper from ending.
        ShadowChoreographer.setPaused(true)
        // The URL is set before any activity is built, so it is in place before the first launch.
        System.setProperty("moneystep.backend.url", backend.url)
        // a browser is installed, so that the app's links resolve
        val browser = ComponentName("com.android.browser", "com.android.browser.Browser")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme("https")
                addDataScheme("http")
            })
        }
    }

    /**
     * This is null when the stack is empty; windows() then returns every shown window unfiltered.
     */
    val activity: Activity? get() = stack.lastOrNull()?.first?.get()

    /** The activities of the task, bottom first. */
    val activities: List<Activity> get() = stack.map { it.first.get() }

    /**
     * By default the app starts as the launcher starts it, with LaunchActivity.
     */
    fun launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java)): Host {
        // Robolectric keeps the JVM's statics between tests: Compose's main-thread dispatcher is made anew
        // for this test's main looper
        (Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher").getDeclaredMethod("access\$getCurrentThread\$cp")
            .invoke(null) as ThreadLocal<*>).remove()
        start(intent, -1)
        settle()
        return this
    }

    /** Opens a link as the system would: an app link goes to DeeplinkActivity. */
    fun openLink(url: String): Host {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), DeeplinkActivity::class.java), -1)
        settle()
        return this
    }

    /**
     * Only an intent whose explicit component names a loadable Activity class is started here. An
     * implicit intent, an unknown class or a non-activity goes to external.
     */
    private fun start(intent: Intent, requestCode: Int) {
        val cls = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            external(intent)
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            // indexOfLast picks the topmost instance of the class. For example, with the stack
            // [Launch, Home, Detail] and CLEAR_TOP to Home, Detail is destroyed and Home gets the
            // intent in place of a new instance. If no instance is on the stack, a new one is
            // started as usual.
            val index = stack.indexOfLast { it.first.get().javaClass == cls }
            if (index >= 0) {
                while (stack.size > index + 1) destroy(stack.removeLast().first)
                stack.last().first.newIntent(intent).resume()
                return
            }
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) destroy(stack.removeLast().first)
        // The activity below is paused and stopped before the new one is set up, in the order
        // Android uses when one activity covers another.
        stack.lastOrNull()?.first?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent)
        stack.addLast(controller to requestCode)
        controller.setup()
    }

    private fun destroy(controller: ActivityController<out Activity>) {
        // Lifecycle errors are swallowed, so one activity that fails to tear down does not stop
        // the others from being destroyed.
        runCatching { controller.pause().stop().destroy() }
    }

    /**
     * Only the latest sign-in request and the latest permission request are kept; a newer one
     * replaces an unanswered older one.
     */
    private var signInRequest: Intent? = null
    private var permissionRequest: Intent? = null

    /**
     * Every outside intent is recorded. Only a URL on the API host is then fetched, and that only
     * to read its redirect; any other URL stops after it is logged.
     */
    private fun external(intent: Intent) {
        externalIntents += intent
        if (intent.action == GoogleSignIn.ACTION_REQUEST_PERMISSIONS) signInRequest = intent
        if (intent.hasExtra(PERMISSION_NAMES)) permissionRequest = intent
        // a chooser carries the intent the user picks an app for
        val url = intent.dataString ?: intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.dataString
        println("--> outside the app: ${intent.action} ${url ?: ""} ${intent.`package` ?: ""}")
        if (url == null) return
        val local = backendUrlFor(url) ?: return
        val connection = URL(local).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header comes back as sent instead of being
        // fetched.
        connection.instanceFollowRedirects = false
        // Reading a header sends the GET.
        val location = connection.getHeaderField("Location")
        println("    browser: GET $local -> ${connection.responseCode} ${location ?: ""}")
        connection.disconnect()
        // Only a redirect to the app-link host comes back into the app, as a browser hands such a
        // link to DeeplinkActivity. Any other redirect ends outside the app.
        if (location != null && location.startsWith("https://deeplink.example")) {
            start(Intent(Intent.ACTION_VIEW, Uri.parse(location)).setClass(RuntimeEnvironment.getApplication(), DeeplinkActivity::class.java), -1)
        }
    }

    /** The code's API host maps to the local backend. */
    private fun backendUrlFor(url: String): String? {
        val prefix = "https://api.backend.example/"
        return if (url.startsWith(prefix)) backend.url + url.removePrefix(prefix) else null
    }

    /**
     * Lets the app run: main looper, frames, background work; follows started and finished activities.
     * Runs at least [rounds] rounds, then goes on (up to a few seconds) while the app is still busy.
     */
    fun settle(rounds: Int = 12): Host {
        // Each round advances the looper's clock by 40 ms and sleeps 25 ms of real time. The
        // deadline is 6 s plus 65 ms per round, so 6780 ms for the default 12 rounds. After the
        // minimum rounds, the loop goes on until 8 quiet rounds in a row, so even settle(1) runs
        // at least 8 rounds.
        val deadline = System.currentTimeMillis() + 6_000 + rounds * 65L
        var quiet = 0
        var i = 0
        while (i < rounds || (quiet < 8 && System.currentTimeMillis() < deadline)) {
            // busy is read before idleFor, so a round that starts with queued work counts as busy
            // even though this round runs that work.
            val busy = !shadowOf(Looper.getMainLooper()).isIdle
            // Frames are paused, so only frames and delayed tasks due within these 40 ms run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            // as Compose's test rule does: a pending measure and layout (a list's new items) is done here
            windows().flatMap { composeRoots(it) }.forEach { it.measureAndLayoutForTest() }
            // The looper's clock is not real time, so background threads only make progress during
            // this real sleep.
            Thread.sleep(25)
            // A round that started or finished an activity, or found the looper busy, starts the
            // quiet count again.
            quiet = if (follow() || busy) 0 else quiet + 1
            i++
        }
        return this
    }

    /** Lets the app run until [condition] holds (or [seconds] pass); returns whether it held. */
    fun waitFor(seconds: Int = 10, condition: Host.() -> Boolean): Boolean {
        // The deadline is checked only between settles, and each settle(4) runs at least 8 rounds,
        // so the wait can overrun by one settle. The condition is checked once more after the
        // deadline.
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < deadline) {
            if (condition()) return true
            settle(4)
        }
        return condition()
    }

    /** Lets the app run until [cond] holds, up to 40 settles (the first start of a test JVM is slow); fails naming [what]. */
    fun waitUntil(what: String, cond: () -> Boolean) {
        // On failure, the message shows what is on screen and the requests the backend got.
        repeat(40) { if (cond()) return; settle(5) }
        assertTrue("$what: ${texts()} ${backend.requests()}", cond())
    }

    /** Lets the app run until [text] is on screen (the machine may be slow). */
    fun waitForText(text: String) {
        // The match is a substring match. This never fails: after 300 settle(1) calls it just
        // returns, so callers must assert the text themselves.
        repeat(300) { if (texts().any { it.contains(text) }) return; settle(1) }
    }

    /**
     * follow repeats until a pass changes nothing and returns whether any pass did. Starts are
     * handled before finishes, so a new activity comes on top before the one that started it
     * leaves.
     */
    private fun follow(): Boolean {
        var changed = true
        var any = false
        while (changed) {
            changed = false
            val top = stack.lastOrNull()?.first?.get()
            // The top activity's for-result start is taken first, and one intent is also taken off
            // the application's queue so that the fallback below does not read that start again. A
            // start from elsewhere gets request code -1.
            val next = top?.let { shadowOf(it).nextStartedActivityForResult }?.also { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { org.robolectric.shadows.ShadowActivity.IntentForResult(it, -1) }
            if (next != null) {
                // a started activity comes on top before the one that started it finishes
                start(next.intent, next.requestCode)
                changed = true
                any = true
                // Idling after each start lets the new activity's posted work run before the next
                // pass looks for more starts.
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            // The topmost finishing activity is removed. When index equals the size after removal,
            // it was the top, and only then is the parent given a result and restarted. A
            // finishing activity lower down is just destroyed.
            val index = stack.indexOfLast { it.first.get().isFinishing }
            if (index >= 0) {
                val finished = stack.removeAt(index)
                val child = finished.first.get()
                destroy(finished.first)
                val parent = stack.lastOrNull()?.first
                if (parent != null && index == stack.size) {
                    if (finished.second >= 0) {
                        // The child's own intent tells the parent's shadow which
                        // startActivityForResult call this result answers.
                        shadowOf(parent.get()).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
                    }
                    parent.restart().resume()
                }
                changed = true
            }
            // Idling here lets destroy and resume callbacks queue further starts or finishes,
            // which the next pass picks up.
            shadowOf(Looper.getMainLooper()).idle()
            any = any || changed
        }
        return any
    }

    // ---- what is on screen ----

    /** What a user sees: the top activity's window and the windows (dialogs, popups) over it. */
    private fun windows(): List<View> {
        // Reads WindowManagerGlobal's private list of added windows by reflection, in the order
        // they were added.
        @Suppress("UNCHECKED_CAST")
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        val shown = (field.get(instance) as List<View>).filter { it.isShown }
        // With a top activity, only its decor view and windows whose context chain reaches it (its
        // dialogs and popups) are kept. Windows of covered activities are therefore left out.
        val top = activity ?: return shown
        return shown.filter { w ->
            w === top.window.decorView || generateSequence(w.context) { (it as? ContextWrapper)?.baseContext }.any { it === top }
        }
    }

    /** The texts on screen, top window last. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        windows().forEach { collect(it, out) }
        return out
    }

    private fun collect(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        // The unmerged tree is walked so that each Text node adds its own entry instead of one
        // merged string.
        if (v is ViewRootForTest) semantics(v.semanticsOwner.unmergedRootSemanticsNode).forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotBlank()) out += "[${it.text}]" }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    /**
     * The tree is flattened parent first, in drawing order, and tap relies on that order for its
     * overlay fallback.
     */
    private fun semantics(root: SemanticsNode): List<SemanticsNode> = listOf(root) + root.children.flatMap { semantics(it) }

    private fun composeRoots(v: View): List<ViewRootForTest> =
        (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList())

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * The text and the content description are joined, so an icon that has only a description can
     * still be found by contains.
     */
    private fun SemanticsNode.label(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: "") + " " +
            (config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: "")

    /** Scrolls the lists on screen down, a step at a time, until [text] shows (as a text or a description). */
    fun scrollTo(text: String, steps: Int = 10): Host {
        // Each step checks texts and semantics labels first; if the text is absent, every
        // scrollable Compose node is scrolled 200 px down, then the app settles. It returns
        // without failing once the steps are used up.
        repeat(steps) {
            if (texts().any { text in it } || windows().flatMap { composeRoots(it) }
                    .any { root -> semantics(root.semanticsOwner.unmergedRootSemanticsNode).any { text in it.label() } }) return this
            windows().flatMap { composeRoots(it) }.flatMap { semantics(it.semanticsOwner.unmergedRootSemanticsNode) }
                .forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 200f) }
            settle()
        }
        return this
    }

    /** Taps the element showing [text] (top window first), scrolling down to it if need be. */
    fun tap(text: String): Host {
        // Windows are searched top first. In each Compose root, a match with a clickable self or
        // ancestor is preferred. A window's TextViews are searched only when none of its Compose
        // roots has a match.
        scrollTo(text, 5)
        for (window in windows().reversed()) {
            for (root in composeRoots(window)) {
                val all = semantics(root.semanticsOwner.unmergedRootSemanticsNode)
                val matches = all.filter { it.label().contains(text) }
                val node = matches.firstOrNull { m -> generateSequence(m) { it.parent }.any { it.config.getOrNull(SemanticsActions.OnClick) != null } }
                    ?: matches.firstOrNull() ?: continue
                var n: SemanticsNode? = node
                while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
                // nothing to click there: a clickable laid over the node's middle (drawn later, as a tooltip) takes the tap, as a finger's would
                if (n == null && !node.boundsInRoot.isEmpty) n = all.drop(all.indexOf(node) + 1)
                    .lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.contains(node.boundsInRoot.center) }
                // The tap fails here when neither the node, its ancestors nor anything covering it
                // has a click action.
                val action = n?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: error("'$text' is not clickable")
                action.invoke()
                return settle()
            }
            val view = views(window).firstOrNull { it is TextView && it.isShown && it.text.toString().contains(text) }
            if (view != null) {
                var c: View? = view
                // The tap climbs to the first clickable parent view; with none, performClick goes
                // to the TextView itself.
                while (c != null && !c.isClickable) c = c.parent as? View
                (c ?: view).performClick()
                return settle()
            }
        }
        // This is reached only when no window shows the text, even after scrolling.
        error("no '$text' on screen: ${texts()} ${backend.requests()}")
    }

    /** Types [value] into the n-th text field on screen (0 = first). */
    fun type(value: String, field: Int = 0): Host {
        // Only the top window is used. Compose fields are tried first and EditText views only when
        // the window has no Compose text field, and an index past the last field throws.
        val window = windows().last()
        val nodes = composeRoots(window).flatMap { semantics(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        if (nodes.isNotEmpty()) {
            nodes[field].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        } else {
            val edits = views(window).filterIsInstance<android.widget.EditText>()
            edits[field].setText(value)
        }
        return settle()
    }

    /** The number pickers on screen. */
    fun pickers(): List<NumberPicker> = windows().flatMap { views(it) }.filterIsInstance<NumberPicker>()

    /** Sets the n-th number picker on screen (0 = first) to [value], a number or a shown label, as a user's swipe would. */
    fun pick(value: String, picker: Int = 0): Host {
        val view = pickers()[picker]
        // A shown label maps to minValue plus its position: the label at position 2 with minValue
        // 1 gives 3. Otherwise the value is parsed as a number, which throws if it is neither.
        val label = view.displayedValues?.indexOf(value) ?: -1
        // notifyChange is true, so the picker's value-change listener fires as it would on a
        // swipe.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(view, if (label >= 0) view.minValue + label else value.toInt(), true)
        return settle()
    }

    /** Installs an app as the store would; the user then comes back to the app. */
    fun install(packageName: String): Host {
        installPackage(packageName)
        // The top activity goes through pause, stop, restart and resume, so code run on resume
        // sees the new package.
        stack.lastOrNull()?.first?.pause()?.stop()?.restart()?.resume()
        return settle()
    }

    /** Back goes to the top window: a dialog over the activity, else the activity. */
    fun back(): Host {
        // Back goes first to a window other than the activity's own, so an open dialog closes
        // instead of the activity.
        val top = windows().lastOrNull()
        if (top != null && top !== activity?.window?.decorView) {
            top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        } else {
            (activity as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: activity?.onBackPressed()
        }
        return settle()
    }

    /**
     * Answers the open runtime permission request as a user would: the system's permission screen hands its result
     * back, which also closes the request, so that the activity can ask again.
     */
    fun answerPermissions(grant: Boolean): Host {
        // With no open request this does nothing. The request is cleared before it is answered, so
        // the activity can ask again.
        val request = permissionRequest ?: return this
        permissionRequest = null
        val names = request.getStringArrayExtra(PERMISSION_NAMES) ?: return this
        // Only a grant changes the application's permissions; the result array gives the same
        // answer for every requested name.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        val results = IntArray(names.size) {
            if (grant) android.content.pm.PackageManager.PERMISSION_GRANTED else android.content.pm.PackageManager.PERMISSION_DENIED
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        return settle()
    }

    /** Answers the Google sign-in permission request (request 13) as the user would. */
    fun answerSignIn(grant: Boolean): Host {
        // Throws when no sign-in request is open. A denial goes back as RESULT_CANCELED with the
        // stub's deny data.
        val request = signInRequest ?: error("no sign-in request is open")
        signInRequest = null
        val data = if (grant) GoogleSignIn.grantPermissions() else GoogleSignIn.denyPermissions()
        shadowOf(activity).receiveResult(request, if (grant) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        return settle()
    }

    /**
     * The canvas takes the first window's size, at least 1×1, on white. Each window is drawn
     * centred on it: a 1080-wide main window and an 800-wide dialog put the dialog at x = 140.
     */
    fun screenshot(file: File) {
        val all = windows()
        val main = all.firstOrNull() ?: return
        val bmp = Bitmap.createBitmap(main.width.coerceAtLeast(1), main.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        all.forEach { w ->
            canvas.save()
            canvas.translate(((main.width - w.width) / 2f).coerceAtLeast(0f), ((main.height - w.height) / 2f).coerceAtLeast(0f))
            w.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The top activity is made anew from the state it saved, as the system restores it (its view models are not kept). */
    fun recreate(): Host {
        // Needs a started activity, since removeLast throws on an empty stack. State is saved
        // between pause and stop, and the new instance keeps the old class, intent and request
        // code.
        val (old, requestCode) = stack.removeLast()
        val state = Bundle()
        old.pause().saveInstanceState(state).stop().destroy()
        val controller = Robolectric.buildActivity(old.get().javaClass, old.get().intent)
        stack.addLast(controller to requestCode)
        controller.setup(state)
        return settle()
    }

    /** The app is started again from its launcher; stored data stays. */
    fun restart(): Host {
        // Only activities are destroyed; the backend and stored data stay before the fresh launch.
        while (stack.isNotEmpty()) destroy(stack.removeLast().first)
        return launch()
    }

    companion object {
        /** The permissions a runtime permission request (and its answer) carries. */
        private const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

        /** Makes an app present on the device. */
        fun installPackage(packageName: String) {
            // This lives in the companion object so it can be called without a Host.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
                this.packageName = packageName
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            })
        }
    }

    /**
     * Activities are torn down first, then the looper runs for a second. stopKoin clears the
     * global context that GlobalContext.get() reads, so the next test's app can start Koin again.
     */
    fun close() {
        while (stack.isNotEmpty()) destroy(stack.removeLast().first)
        // lets Compose finish its frames, so that a next test in this JVM starts clean
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        backend.stop()
        stopKoin()
    }
}
