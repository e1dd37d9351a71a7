// Stand-in for CameraX's ProcessCameraProvider: a front camera that streams mid-grey frames to the bound use cases while their owner is started.
package androidx.camera.lifecycle

import android.content.Context
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Frames are 640x480 with rotation 270, as a front camera held upright gives them, ten a second.
 * Bindings end with unbindAll or when their owner is destroyed.
 */
class ProcessCameraProvider private constructor() {

    private val bindings = LinkedHashMap<UseCase, LifecycleOwner>()
    private var frames: ScheduledFuture<*>? = null

    /**
     * Unlike CameraX, this stub returns no Camera and ignores the selector. It also quietly moves
     * a use case that is already bound to another owner over to this one, where CameraX throws
     * IllegalStateException.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        synchronized(this) {
            useCases.forEach { bindings[it] = lifecycleOwner }
            if (frames == null) {
                frames = scheduler.scheduleAtFixedRate({ sendFrame() }, FRAME_INTERVAL_MS, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS)
            }
        }
        for (useCase in useCases) {
            when (useCase) {
                is ImageCapture -> useCase.bound = true
                is Preview -> useCase.surfaceProvider?.onSurfaceRequested(Size(FRAME_WIDTH, FRAME_HEIGHT))
            }
        }
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(bindingsOf(owner))
        })
    }

    fun unbindAll() {
        unbind(synchronized(this) { bindings.keys.toList() })
    }

    @Synchronized
    private fun bindingsOf(owner: LifecycleOwner): List<UseCase> = bindings.filterValues { it === owner }.keys.toList()

    private fun unbind(useCases: List<UseCase>) {
        synchronized(this) {
            useCases.forEach { bindings.remove(it) }
            if (bindings.isEmpty()) {
                frames?.cancel(false)
                frames = null
            }
        }
        useCases.forEach { if (it is ImageCapture) it.bound = false }
    }

    private fun sendFrame() {
        val receivers = synchronized(this) {
            bindings.filter { (useCase, owner) ->
                useCase is ImageAnalysis && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            }.keys.toList()
        }
        receivers.forEach { (it as ImageAnalysis).offer(FRAME_WIDTH, FRAME_HEIGHT, FRAME_ROTATION) }
    }

    companion object {
        private const val FRAME_WIDTH = 640
        private const val FRAME_HEIGHT = 480
        private const val FRAME_ROTATION = 270
        private const val FRAME_INTERVAL_MS = 100L

        private val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "camera-frames").apply { isDaemon = true }
        }

        /**
         * The provider is built when the class loads and shared by every caller. getInstance
         * ignores its context, which CameraX uses to initialise the provider.
         */
        private val instance = ProcessCameraProvider()

        /**
         * Already done: the listener runs as soon as its executor takes it.
         */
        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = object : ListenableFuture<ProcessCameraProvider> {
            override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
            override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false
            override fun isCancelled(): Boolean = false
            override fun isDone(): Boolean = true
            override fun get(): ProcessCameraProvider = instance
            override fun get(timeout: Long, unit: TimeUnit): ProcessCameraProvider = instance
        }
    }
}
