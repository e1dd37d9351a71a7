package com.drasario.dev

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun startCommandWalksFromTheEntranceToTheNewProfileScreen() {
        val screens = Files.createTempDirectory("screens").toFile()
        val host = StartScreen.walk(listOf("tap Create profile"), screens)
        val screen = host.screen()
        assertTrue(screen, screen.startsWith("=== AccountActivity ==="))
        assertTrue(screen, screen.contains("#etUsernameField") && screen.contains("#btnCreateProfile"))
        assertTrue(File(screens, "00-EntranceActivity.png").length() > 0 && File(screens, "01-AccountActivity.png").length() > 0)
    }
}
