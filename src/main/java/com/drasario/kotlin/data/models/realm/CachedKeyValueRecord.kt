package com.drasario.kotlin.data.models.realm

import io.realm.RealmObject

/**
 * Realm requires an open class; defaults supply its needed no-arg constructor.
 */
open class CachedKeyValueRecord(
    var key: String = "",
    var value: String = "",
    var timestamp: Long = 0
) : RealmObject()
