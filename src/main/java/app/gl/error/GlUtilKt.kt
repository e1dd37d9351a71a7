/*
 * Thin wrappers over Android GLU and Matrix calls: error code to text, hex formatting, matrix
 * cloning and resetting to identity.
 */
package app.gl.error

import android.opengl.GLU
import android.opengl.Matrix

internal inline fun glErrorString(errorCode: Int): String {
  return GLU.gluErrorString(errorCode)
}

internal inline fun toHex(value: Int): String {
  return Integer.toHexString(value)
}

internal inline fun copyMatrix(matrix: FloatArray): FloatArray {
  return matrix.clone()
}

internal fun setIdentity(matrix: FloatArray) {
  Matrix.setIdentityM(matrix, 0)
}
