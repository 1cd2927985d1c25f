/*
 * Reads the script named by the script property and starts the local backend with demo data behind
 * a Host, then launches the app. Each line is split into a verb and an argument and handed to the
 * matching Host call. After each line the activity stack and the screen texts are printed.
 */
import app.qrcode.scanQrCode
import backend.LocalBackend
import com.google.android.gms.fitness.FitSamples
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.Host

/**
 * Starts the app under Robolectric as Android would, then plays a plain script of user actions:
 *   mvn -q test -Dtest=RunApp -Dscript=examples/first-start.txt
 * One action a line: `tap TEXT`, `type TEXT` (first field) or `type N TEXT` (n-th field), `back`,
 * `open URL` (a link the system hands to the app), `allow` / `deny` (the last permission request),
 * `signin` / `signin deny` (the Google sign-in request for the step data), `fit YYYY-MM-DD|today HOUR STEPS` (a step
 * sample in the health service), `scan TEXT` (the camera sees a QR code holding TEXT), `install PACKAGE` (an app
 * installed as the store would, then the user comes back), `pick N VALUE` (the n-th number picker, 0 = first, set to
 * a number or a shown label),
 * `restart` (the app is started again), `wait`, `shot NAME` (PNG in target/shots/). `#` starts a comment.
 * After each step the texts on screen are printed. Not matched by Surefire's default includes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        // Without the property the script is empty, and only the start screen is printed.
        val script = System.getProperty("script")?.let { File(it).readLines() } ?: emptyList()
        // A var because restart returns a new Host that replaces this one.
        var host = Host(LocalBackend().seedDemo().start())
        println("=== local backend at ${host.backend.url}")
        host.launch()
        show(host, "start")
        var shots = 0
        for (raw in script) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            // Appending an empty string keeps index 1 present. For example, "back" splits to
            // [back, ""], which gives the verb back and an empty argument.
            val (verb, arg) = (line.split(" ", limit = 2) + "").let { it[0] to it[1].trim() }
            when (verb) {
                "tap" -> host.tap(arg)
                "type" -> Regex("^(\\d+) (.*)$").find(arg)?.let { host.type(it.groupValues[2], it.groupValues[1].toInt()) }
                    ?: host.type(arg)
                "back" -> host.back()
                "open" -> host.openLink(arg)
                "signin" -> host.answerSignIn(arg != "deny")
                "fit" -> arg.split(" ").let { (day, hour, steps) ->
                    val start = (if (day == "today") LocalDate.now() else LocalDate.parse(day)).atTime(hour.toInt(), 0).atZone(ZoneId.systemDefault()).toInstant()
                    FitSamples.add(start, start.plusSeconds(3599), steps.toInt())
                }
                "scan" -> host.also { scanQrCode(arg) }.settle()
                "install" -> host.install(arg)
                "pick" -> arg.split(" ", limit = 2).let { (n, value) -> host.pick(value, n.toInt()) }
                "allow" -> host.answerPermissions(true)
                "deny" -> host.answerPermissions(false)
                "wait" -> host.settle(50)
                "restart" -> host = host.restart()
                "shot" -> File("target/shots/%02d-%s.png".format(++shots, arg.ifEmpty { "screen" })).also {
                    host.screenshot(it)
                    println("=== screenshot -> ${it.path}")
                }
                else -> error("unknown action: $line")
            }
            show(host, line)
        }
        host.close()
    }

    private fun show(host: Host, step: String) {
        // Activities are shown by simple class name, joined with " > ".
        println("=== after '$step': ${host.activities.joinToString(" > ") { it.javaClass.simpleName }}")
        host.texts().forEach { println("    $it") }
    }
}
