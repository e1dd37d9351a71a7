// Stand-in for ML Kit's Face: a face the face-detection stand-in reports (see FaceDetection.facesInView).
package com.google.mlkit.vision.face

import android.graphics.Rect

/**
 * The bounding box is in the coordinates of the upright camera frame. Probabilities run from 0
 * to 1; headEulerAngleY is the head turn in degrees.
 */
class Face(
    val boundingBox: Rect,
    val smilingProbability: Float?,
    val leftEyeOpenProbability: Float?,
    val rightEyeOpenProbability: Float?,
    val headEulerAngleY: Float
)
