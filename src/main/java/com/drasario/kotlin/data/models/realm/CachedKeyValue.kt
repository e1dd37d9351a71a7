package com.drasario.kotlin.data.models.realm

import io.realm.RealmObject

/**
 * Open with defaults, as Realm needs subclassable classes and no-arg constructors.
 */
open class CachedKeyValue(
    var key: String = "",
    var value: String = "",
    var timestamp: Long = 0
) : RealmObject()
