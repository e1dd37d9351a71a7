package com.drasario.kotlin.flow.users

/**
 * This is a helper class to use as an rx consumer
 * it replaces the usage of Kotlin's Unit Function.
 *
 * Instead of: doSomethingElse { someReturn ->
 * }
 *
 * you use: doSomethingElse(ActionConsumer {someReturn ->
 *                                     })
 */
class ActionConsumer<T : Any?>(private val action: (T) -> Unit) : io.reactivex.functions.Consumer<T> {

    /**
     * Exceptions from the action surface through accept.
     */
    override fun accept(t: T) = action(t)
}
