package kotlin.p

import java.lang.reflect.Method

/**
 * Adds suppressed exceptions through a reflective lookup of `Throwable.addSuppressed`.
 */
public open class b {

    private object a {

        /**
         * Method `Throwable.addSuppressed`, or null when it is not found.
         */
        @JvmField
        public val a: Method?

        init {
            // Looked up once, when object a is first accessed, and shared afterwards.
            var addSuppressed: Method? = null

            val throwableMethods = Throwable::class.java.methods
            for (m in throwableMethods) {
                if (m.name == "addSuppressed" && kotlin.collections.b.l(m.parameterTypes) == Throwable::class.java) {
                    addSuppressed = m
                    break
                }
            }

            // Stays null when no matching method exists.
            a = addSuppressed
            for (m in throwableMethods) {
                if (m.name == "getSuppressed") break
            }
        }
    }

    /**
     * Adds an exception to the list of exceptions that were suppressed in order
     * to deliver another exception.
     *
     * @param cause The original exception.
     * @param exception The exception that was suppressed by [cause].
     */
    public open fun a(cause: Throwable, exception: Throwable) {
        // When the lookup failed, invoke is skipped and the suppressed exception is dropped
        // without error.
        a.a?.invoke(cause, exception)
    }

    public open fun b(): kotlin.r.c = kotlin.r.b()
}
