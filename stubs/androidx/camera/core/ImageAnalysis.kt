// Stand-in for CameraX's ImageAnalysis: hands the camera stand-in's frames to the analyzer, one at a time.
package androidx.camera.core

import java.util.concurrent.Executor

/**
 * Keeps only the latest frame: frames that arrive while the analyzer still holds an open
 * ImageProxy are dropped.
 */
class ImageAnalysis private constructor() : UseCase() {

    interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun build(): ImageAnalysis = ImageAnalysis()
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null
    private var busy = false

    @Synchronized
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    internal fun offer(width: Int, height: Int, rotationDegrees: Int) {
        val target: Analyzer
        val runner: Executor
        synchronized(this) {
            target = analyzer ?: return
            runner = executor ?: return
            if (busy) return
            busy = true
        }
        val frame = ImageProxy(width, height, rotationDegrees) { synchronized(this) { busy = false } }
        runner.execute { target.analyze(frame) }
    }
}
