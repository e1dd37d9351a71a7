// Stand-in for Realm's RealmObject: the base class of the objects the in-memory Realm stand-in keeps.
package io.realm

open class RealmObject
