// Stand-in for RxBus's Bus: an event bus on the served RxJava 1; events reach observers on the sender's thread.
package com.eightbitlab.rxbus

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subscriptions.CompositeSubscription

object Bus {

    @PublishedApi
    internal val events = SerializedSubject<Any, Any>(PublishSubject.create<Any>())

    private val subscriptions = HashMap<Any, CompositeSubscription>()

    fun send(event: Any) {
        events.onNext(event)
    }

    /**
     * The events of type T sent from now on.
     */
    inline fun <reified T : Any> observe(): Observable<T> = events.ofType(T::class.java)

    /**
     * Ends every subscription registered under the subscriber.
     */
    fun unregister(subscriber: Any) {
        val removed = synchronized(subscriptions) { subscriptions.remove(subscriber) }
        removed?.unsubscribe()
    }

    internal fun register(subscriber: Any, subscription: Subscription) {
        synchronized(subscriptions) {
            subscriptions.getOrPut(subscriber) { CompositeSubscription() }.add(subscription)
        }
    }
}
