// Stand-in for CameraX's UseCase: what ProcessCameraProvider binds to the camera stand-in.
package androidx.camera.core

abstract class UseCase
