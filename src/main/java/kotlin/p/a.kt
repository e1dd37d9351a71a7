/*
 * Overrides b's reflective lookup with a plain call on cause.
 */
package kotlin.p

/**
 * Calls `Throwable.addSuppressed` directly.
 */
public open class a : b() {

    override fun a(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
