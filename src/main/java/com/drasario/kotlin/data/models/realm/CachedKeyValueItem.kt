package com.drasario.kotlin.data.models.realm

import io.realm.RealmObject

/**
 * Defaults give Realm the no-arg constructor it requires; open for proxying.
 */
open class CachedKeyValueItem(
    var key: String = "",
    var value: String = "",
    var timestamp: Long = 0
) : RealmObject()
