// Stand-in for CameraX's ImageInfo: the rotation of a camera frame.
package androidx.camera.core

class ImageInfo internal constructor(val rotationDegrees: Int)
