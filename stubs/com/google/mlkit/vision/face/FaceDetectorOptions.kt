// Stand-in for ML Kit's FaceDetectorOptions; only the classification mode and the minimum face size change what the stand-in reports.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(internal val classificationMode: Int, internal val minFaceSize: Float) {

    class Builder {
        private var classificationMode = 0
        private var minFaceSize = 0.1f

        fun setPerformanceMode(performanceMode: Int): Builder = this

        fun setLandmarkMode(landmarkMode: Int): Builder = this

        fun setClassificationMode(classificationMode: Int): Builder {
            this.classificationMode = classificationMode
            return this
        }

        /**
         * The smallest face reported, as a share of the upright frame's width.
         */
        fun setMinFaceSize(minFaceSize: Float): Builder {
            this.minFaceSize = minFaceSize
            return this
        }

        fun enableTracking(): Builder = this

        fun build(): FaceDetectorOptions = FaceDetectorOptions(classificationMode, minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val LANDMARK_MODE_ALL = 2
        const val CLASSIFICATION_MODE_ALL = 2
    }
}
