package app.gl.buffer

import java.nio.FloatBuffer

/**
 * A float buffer of vertex data with componentCount floats per vertex.
 */
abstract class FloatBufferSource {
  abstract val componentCount: Int

  abstract val buffer: FloatBuffer
}
