import java.io.File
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
 * `restart` (the app is started again), `wait`, `shot NAME` (PNG in target/shots/). `#` starts a comment.
 * After each step the texts on screen are printed. Not matched by Surefire's default includes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        val script = System.getProperty("script")?.let { File(it).readLines() } ?: emptyList()
        var host = Host()
        println("=== local backend at ${host.backend.url}")
        host.launch()
        show(host, "start")
        var shots = 0
        for (raw in script) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            val (verb, arg) = (line.split(" ", limit = 2) + "").let { it[0] to it[1].trim() }
            when (verb) {
                "tap" -> host.tap(arg)
                "type" -> Regex("^(\\d+) (.*)$").find(arg)?.let { host.type(it.groupValues[2], it.groupValues[1].toInt()) }
                    ?: host.type(arg)
                "back" -> host.back()
                "open" -> host.openLink(arg)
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
        println("=== after '$step': ${host.activity?.javaClass?.simpleName}")
        host.texts().forEach { println("    $it") }
    }
}
