// Stand-in for CameraX's Preview: tells its surface provider when the camera stand-in starts streaming.
package androidx.camera.core

import android.util.Size

class Preview private constructor() : UseCase() {

    fun interface SurfaceProvider {
        fun onSurfaceRequested(resolution: Size)
    }

    class Builder {
        fun build(): Preview = Preview()
    }

    @Volatile
    internal var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
    }
}
