// Stand-in for ML Kit's FaceDetector: reports FaceDetection.facesInView, filtered by the detector's options.
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {

    /**
     * Faces narrower than the minimum face size are left out; without CLASSIFICATION_MODE_ALL
     * the probabilities are null.
     */
    fun process(image: InputImage): Task<List<Face>> {
        val uprightWidth = if (image.rotationDegrees == 90 || image.rotationDegrees == 270) image.height else image.width
        val faces = FaceDetection.facesInView
            .filter { it.boundingBox.width() >= options.minFaceSize * uprightWidth }
            .map {
                if (options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL) it
                else Face(it.boundingBox, null, null, null, it.headEulerAngleY)
            }
        return Tasks.forResult(faces)
    }

    /** The stand-in holds no model, so there is nothing to release. */
    fun close() {}
}
