// Stand-in for CameraX's ImageCaptureException.
package androidx.camera.core

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
