// Stand-in for CameraX's CameraSelector; the camera stand-in has a front camera only.
package androidx.camera.core

class CameraSelector private constructor() {

    companion object {
        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector()
    }
}
