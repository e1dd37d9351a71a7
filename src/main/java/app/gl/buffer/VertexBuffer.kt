/*
 * Computes the bounding rectangle of interleaved x, y float pairs, scanning from the buffer's
 * current position to its limit.
 */
package app.gl.buffer

import android.graphics.RectF

abstract class VertexBuffer : FloatBufferSource() {

  final override val componentCount = 2

  fun fillBounds(rect: RectF) {
    var left = Float.MAX_VALUE
    var right = -Float.MAX_VALUE
    var top = -Float.MAX_VALUE
    var bottom = Float.MAX_VALUE
    val buffer = buffer
    var i = 0
    while (buffer.hasRemaining()) {
      val nextVal = buffer.get()
      if (i % 2 == 0) {
        left = Math.min(left, nextVal)
        right = Math.max(right, nextVal)
      } else {
        // Odd positions are y, and top takes the largest y, so the rect is y-up.
        top = Math.max(top, nextVal)
        bottom = Math.min(bottom, nextVal)
      }
      i++
    }
    // Rewind so the next reader starts at zero.
    buffer.rewind()
    rect.set(left, top, right, bottom)
  }
}
