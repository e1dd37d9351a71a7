/*
 * Realm-stored entry holding a string key and a long value; only the key has a setter.
 */
package com.drasario.kotlin.data.models.realm;

import io.realm.RealmObject;

public class CachedKeyValueRecord extends RealmObject {

    private String key;

    private long value;

    public CachedKeyValueRecord() {
        // Key starts as a non-null empty string, while value keeps Java's default of 0.
        key = "";
    }

    public String getKey() {
        return key;
    }

    public long getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
