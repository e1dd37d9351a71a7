// Stand-in for Realm's RealmQuery: filters the in-memory objects of one class by field values.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(private val clazz: Class<E>) {

    private val conditions = ArrayList<(E) -> Boolean>()

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> {
        val field = Realm.fieldsOf(clazz).firstOrNull { it.name == fieldName }
            ?: throw IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.simpleName + "'.")
        conditions.add { obj -> field.get(obj) == value }
        return this
    }

    fun findFirst(): E? = Realm.objectsOf(clazz).firstOrNull { obj -> conditions.all { it(obj) } }
}
