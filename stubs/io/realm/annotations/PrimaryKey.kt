// Stand-in for Realm's @PrimaryKey: marks the field whose value identifies an object in the Realm stand-in.
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
