// Stand-in for ML Kit's FaceDetection: no model here; its detectors report the faces set in facesInView.
package com.google.mlkit.vision.face

import android.graphics.Rect

object FaceDetection {

    /**
     * What the camera sees: every detector reports these faces for every frame. By default one
     * neutral face (not smiling, eyes open, looking ahead) in the middle of the camera stand-in's
     * upright 480x640 frame. A test drives the liveness stages by setting a new list, e.g. a
     * smilingProbability of 0.9, eye-open probabilities of 0.1, or headEulerAngleY going to 25
     * and back to 0 (the liveness screen counts positive angles as a
     * turn to the left, negative ones as a turn to the right).
     */
    @JvmStatic
    @Volatile
    var facesInView: List<Face> = listOf(Face(Rect(80, 160, 400, 480), 0.1f, 0.9f, 0.9f, 0f))

    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
