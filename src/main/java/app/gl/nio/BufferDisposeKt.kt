/*
 * Releases a buffer only when it also implements Disposable.
 */
package app.gl.nio

import java.nio.Buffer

internal inline fun Buffer.dispose() {
  if (this is Disposable) release()
}
