/*
 * Runs the start command's walk over the script in docs/walk.txt, writing PNGs into a temporary
 * folder. It then checks the walk's final screen, the backend's message queue and the screenshots.
 */
package com.drasario.dev

import com.drasario.backend.Backend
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
    fun startCommandWalksTheReadmeExampleFromTheEntranceToASentMessage() {
        val screens = Files.createTempDirectory("screens").toFile()
        val host = StartScreen.walk(File("docs/walk.txt").readLines(), screens)
        val screen = host.screen()
        // The final screen must be the conversation with Alex, and it must show the outgoing
        // message the script typed.
        assertTrue(screen, screen.startsWith("=== ConversationActivity ===") && screen.contains("#tvUsername \"Alex\""))
        assertTrue(screen, screen.contains("#tvMessageOutgoing \"Hello Alex!\""))
        assertTrue(Backend.lastQueueMessage("qomessages")!!.contains("Hello Alex!"))
        // walk names each PNG with a two-digit step counter and the current activity's simple
        // name. So 00 is the launch screen and 01 is the screen after the script's first step.
        assertTrue(File(screens, "00-EntranceActivity.png").length() > 0 && File(screens, "01-AccountActivity.png").length() > 0)
    }
}
