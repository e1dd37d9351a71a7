/*
 * Checks that a float array has 16 values, then resets it to identity in place.
 */
package app.gl.matrix

import app.gl.error.setIdentity

private fun FloatArray.checkMatrixSize() {
  if (size != 16) {
    throw RuntimeException("Need a 16 values matrix.")
  }
}

fun FloatArray.makeIdentity(): FloatArray {
  checkMatrixSize()
  setIdentity(this)
  return this
}
