package com.drasario.dev

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** The start command: `mvn -q test-compile exec:exec@start [-Dscript=<file>]` runs StartScreen and prints each screen. */
fun main(args: Array<String>) {
    args.firstOrNull()?.let { System.setProperty("script", it) }
    val result = JUnitCore().run(StartScreen::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
