// Stand-in for RxBus's registerInBus extension: ties a subscription to a subscriber for Bus.unregister.
package com.eightbitlab.rxbus

import rx.Subscription

fun Subscription.registerInBus(subscriber: Any) {
    Bus.register(subscriber, this)
}
