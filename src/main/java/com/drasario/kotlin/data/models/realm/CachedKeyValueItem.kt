/*
 * Realm-stored string value keyed by the uid primary key, so each uid holds one row.
 */
package com.drasario.kotlin.data.models.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CachedKeyValueItem(
    @PrimaryKey var uid: String = "",
    var value: String = "",
    var timestamp: Long = 0
) : RealmObject()
