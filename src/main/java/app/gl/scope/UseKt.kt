/*
 * Runs a block between bind and unbind, and still unbinds if the block throws.
 */
package app.gl.scope

inline fun Bindable.use(block: () -> Unit) {
    bind()
    try {
        block()
    } finally {
        unbind()
    }
}
