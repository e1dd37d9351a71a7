package app.gl.nio

/**
 * A buffer that holds memory to give back with release().
 */
interface Disposable {
  fun release()
}
