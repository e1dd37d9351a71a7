package com.drasario.dev

import com.drasario.backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's run (see Start): the backend stand-in, then the app from its launcher, then the script's steps:
 *   tap <id or text> | type <id or text> <text> | back | wait <ms> | # comment
 * After the launch and after each step it prints the screen and writes a PNG of it into the screens folder.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        val script = System.getProperty("script")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: emptyList()
        walk(script, File(System.getProperty("screens") ?: "target/screens"))
    }

    companion object {
        fun walk(script: List<String>, screens: File): AppHost {
            Backend.start()
            val host = AppHost()
            host.launch()
            var n = 0
            fun show(step: String) {
                println(">>> $step")
                host.print()
                host.png(File(screens, "%02d-%s.png".format(n++, host.current.javaClass.simpleName)))
            }
            show("launch")
            for (line in script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                val (verb, rest) = (line.split(Regex("\\s+"), 2) + "").let { it[0] to it[1] }
                when (verb) {
                    "tap" -> host.tap(rest)
                    "type" -> rest.split(Regex("\\s+"), 2).let { host.type(it[0], it.getOrElse(1) { "" }) }
                    "back" -> host.back()
                    "wait" -> { Thread.sleep(rest.toLong()); host.settle() }
                    else -> error("unknown step: $line")
                }
                show(line)
            }
            return host
        }
    }
}
