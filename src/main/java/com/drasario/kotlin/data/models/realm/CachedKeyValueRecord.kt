/*
 * Realm-stored string value keyed by the uid primary key, with a Long timestamp defaulting to
 * zero.
 */
package com.drasario.kotlin.data.models.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CachedKeyValueRecord(
    @PrimaryKey var uid: String = "",
    var value: String = "",
    var timestamp: Long = 0
) : RealmObject()
