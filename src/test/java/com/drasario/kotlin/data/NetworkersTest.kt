/*
 * Calls the data layer's networkers against the backend and checks the typed responses. Covers
 * account creation and read-back, a queued message appearing in the recipient's chats, the local
 * user grid and its per-user cache, photo and audio uploads, loading a photo through Glide, and
 * failures reported as flags. Each test signs in by setting AccountApplication's id and udidSecure
 * directly. await starts a call and pumps the main looper until its callback delivers a non-null
 * answer.
 */
package com.drasario.kotlin.data

import android.os.Looper
import com.androidnetworking.AndroidNetworking
import com.bumptech.glide.Glide
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.data.models.GetUsersResponse.UsersResponse
import com.drasario.kotlin.data.models.ResponseGetAccount
import com.drasario.kotlin.data.models.ResponseGetChats
import com.drasario.kotlin.data.models.ResponseGetChatsLatestServerActivityDate
import com.drasario.kotlin.data.models.ResponseInitialiseAccount
import com.drasario.kotlin.data.models.ResponseInsertQueue
import com.drasario.kotlin.data.models.ResponseLogInAccount
import com.drasario.kotlin.data.models.ResponseUploadAccountPhotoMessage
import com.drasario.kotlin.data.models.ResponseUploadAudioMediaMessage
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType
import com.drasario.kotlin.flow.users.UsersModels.LoadType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.net.UnknownHostException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The data layer's calls against the backend stand-in, as the screens make them and read their answers. */
@RunWith(RobolectricTestRunner::class)
class NetworkersTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun accountMadeIsReadBackWithItsSudid() {
        val made = await<ResponseInitialiseAccount> { AzureFunctionsGeneralNetworker.initialiseAccount(it) }
        // A new account gets an id of at least 2001 and a non-empty sudid. Signing in with that
        // pair must then read back a live account with a user.
        assertTrue(made.success && made.userId >= 2001 && made.sudid.isNotEmpty())
        signIn(made.userId, made.sudid)
        val account = await<ResponseGetAccount> { AzureFunctionsGeneralNetworker.getAccount(it) }
        assertEquals("live", account.status)
        assertTrue(account.user != null)
    }

    @Test
    fun messageSentByQueueIsListedInTheOtherUsersChatsAndDatesThem() {
        signIn(1005, "seed-sudid-1005")
        // Before any message reaches user 1005, the latest-activity query answers with its error
        // flag set.
        assertTrue(await<ResponseGetChatsLatestServerActivityDate> { AzureTableNetworker.getChatsLatestServerActivityDateAsync(it) }.error)

        signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        assertTrue(await<ResponseInsertQueue> { AzureQueueNetworker.sendMessageAsync(1005, "Hello Robin", "text", 77, it) }.success)

        signIn(1005, "seed-sudid-1005")
        val chats = await<ResponseGetChats> { AzureFunctionsGeneralNetworker.getChats(0, 0, 20, ChatsType.ALL, it) }
        val chat = chats.chats.first()
        // Seen from user 1005's side, the chat lists 1005 and the seed user, the name Sam, the
        // text type and value, and unread.
        assertEquals(listOf(1005, Backend.SEED_USER, "Sam", "text", "Hello Robin", false),
            listOf(chat.userFromId, chat.userToId, chat.username, chat.type, chat.value, chat.isRead))
        val activity = await<ResponseGetChatsLatestServerActivityDate> { AzureTableNetworker.getChatsLatestServerActivityDateAsync(it) }
        // The activity date must be no later than the server's reported now, with 1 s of slack.
        assertTrue(activity.success && activity.chatsLatestServerActivityDate.time <= chats.dtNowMs + 1000)
    }

    @Test
    fun localGridListsSeededUsersAndIsCachedPerUser() {
        signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        val grid = await<UsersResponse> {
            UsersApi.getUsersLocal(51.5072, -0.1276, false, false, true, true, true, true, true, 18, 99, false, 50_000.0, it)
        }
        val alex = grid.users.users.first { it.uid == 1002 }
        assertEquals("Alex", alex.username)
        // The seeded user 1002 is online and a favourite, and lies between 0.1 and 5 units of
        // distance from the given point.
        assertTrue(grid.success && alex.isOnline && alex.isFavourite && alex.distance in 0.1..5.0)

        RealmCache.saveUsersGridAsync(LoadType.LOCAL, grid)
        // The save is asynchronous, so the read is retried up to 100 times until a grid comes
        // back. The !! fails the test if none ever does.
        val cached = (1..100).firstNotNullOfOrNull { cachedGrid() }!!
        assertEquals(grid.users.users, cached.users.users)
        assertTrue(cached.lastCacheDateMs > 0)
        signIn(1008, "seed-sudid-1008")
        // Under another signed-in user, the cached grid saved for the seed user is not returned.
        assertEquals(null, cachedGrid())
    }

    @Test
    fun photoUploadStoresTheFileAndMissingAudioFails() {
        // 3000 bytes of a repeating byte pattern, so the stored copy can be compared byte for
        // byte.
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val progress = mutableListOf<Double>()
        val uploaded = await<ResponseUploadAccountPhotoMessage> { FirebaseStorageNetworker.uploadPhoto(photo.path, it) { p -> progress += p } }
        assertTrue(uploaded.success)
        assertEquals("https://photostorage.example/photoslarge/${uploaded.filename}.jpg", uploaded.photoUrl)
        // The fallback URL is a file URI whose path holds exactly the uploaded bytes.
        assertTrue(File(android.net.Uri.parse(uploaded.fallbackPhotoUrl).path!!).readBytes().contentEquals(photo.readBytes()))
        // Progress is reported exactly twice, at 0 and at 100.
        assertEquals(listOf(0.0, 100.0), progress)

        val audio = await<ResponseUploadAudioMediaMessage> { FirebaseStorageNetworker.uploadAudio("/nonexistent/voice.m4a", it) {} }
        // A missing source file still answers, with error set and success clear.
        assertTrue(audio.error && !audio.success)
    }

    @Test
    fun uploadedPhotoLoadsBackThroughTheAppsOwnUrl() {
        // A real 40x60 JPEG written by ImageIO is uploaded, and Glide must load the same bytes
        // back.
        val photo = File.createTempFile("photo", ".jpg").apply { ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", this) }
        val uploaded = await<ResponseUploadAccountPhotoMessage> { FirebaseStorageNetworker.uploadPhoto(photo.path, it) {} }
        // Glide fetches https://photostorage.example/photoslarge/<name>.jpg from the media stand-in, as the screens do
        val request = Glide.with(RuntimeEnvironment.getApplication()).asFile().load(uploaded.photoUrl).submit()
        // Glide's request future refuses a blocking get on the main thread, so the wait runs on a
        // separate executor thread.
        val loaded = Executors.newSingleThreadExecutor().submit<File> { request.get(10, TimeUnit.SECONDS) }.get()
        assertTrue(loaded.readBytes().contentEquals(photo.readBytes()))
    }

    @Test
    fun refusalsAndTransportErrorsReachTheCallerAsFlags() {
        // A reply with Success false: the log-in screen sends the user to register on its description
        val login = await<ResponseLogInAccount> { AzureFunctionsGeneralNetworker.logInAccount("nobody@example.com", "token", it) }
        // A refusal sets neither flag. The reason comes back only in errorDescription.
        assertFalse(login.success || login.error)
        assertEquals("userShouldRegister", login.errorDescription)

        // No host resolves: the call still answers, as a failure
        val field = AndroidNetworking::class.java.getDeclaredField("client").apply { isAccessible = true }
        val client = field.get(null)
        // AndroidNetworking's static OkHttp client is swapped, through reflection, for one whose
        // DNS lookup always throws UnknownHostException.
        field.set(null, OkHttpClient.Builder().dns { throw UnknownHostException(it) }.build())
        try {
            val made = await<ResponseInitialiseAccount> { AzureFunctionsGeneralNetworker.initialiseAccount(it) }
            assertTrue(made.error && !made.success)
        } finally {
            // The original client is put back even when the assertion fails, so later tests use
            // the real transport.
            field.set(null, client)
        }
    }

    private fun signIn(userId: Int, sudid: String) {
        AccountApplication.setAccountId(userId)
        AccountApplication.udidSecure = sudid
    }

    /**
     * await waits for a non-null answer, so a missing cache entry is passed as Unit. The safe cast
     * then turns that Unit into null.
     */
    private fun cachedGrid() = await<Any> { done -> RealmCache.getUsersGridAsync(LoadType.LOCAL) { done(it ?: Unit) } } as? UsersResponse

    /** Starts a call and runs the main looper until its callback has answered. */
    private fun <T : Any> await(call: ((T) -> Unit) -> Unit): T {
        var answer: T? = null
        call { answer = it }
        val end = System.currentTimeMillis() + 10_000
        // Each pass runs the tasks posted to the main looper, then sleeps 10 ms so background
        // threads can deliver the answer. After 10 s, check throws "no answer".
        while (answer == null) {
            check(System.currentTimeMillis() < end) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer!!
    }
}
