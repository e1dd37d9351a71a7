/*
 * Allocates direct, native-order byte buffers and float views over them for GL use.
 */
package app.gl.nio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

fun allocateDirectBuffer(capacity: Int): ByteBuffer {
  return ByteBuffer
    .allocateDirect(1 * capacity)
    .order(ByteOrder.nativeOrder()).apply {
      limit(capacity())
    }
}

fun allocateFloatBuffer(capacity: Int): FloatBuffer {
  // Four bytes per float.
  return allocateDirectBuffer(4 * capacity).asFloatBuffer()
}
