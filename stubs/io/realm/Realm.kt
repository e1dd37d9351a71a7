// Stand-in for Realm: keeps copies of the objects in memory for the life of the process, keyed by their @PrimaryKey field.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class Realm private constructor() : Closeable {

    private var pending: MutableList<RealmObject>? = null

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(clazz)

    /**
     * Runs the transaction while no other transaction runs; its writes are kept only if it
     * completes without throwing.
     */
    fun executeTransaction(transaction: (Realm) -> Unit) {
        synchronized(store) {
            val writes = ArrayList<RealmObject>()
            pending = writes
            try {
                transaction(this)
            } finally {
                pending = null
            }
            for (obj in writes) {
                val key = primaryKeyField(obj.javaClass).get(obj)
                store.getOrPut(obj.javaClass) { LinkedHashMap() }[key] = obj
            }
        }
    }

    /**
     * Stores a copy of the object, replacing the one with the same primary key.
     */
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        val writes = pending ?: throw IllegalStateException("Changing Realm data can only be done from inside a transaction.")
        primaryKeyField(obj.javaClass)
        val copy = copyOf(obj)
        writes.add(copy)
        return copy
    }

    override fun close() {
    }

    companion object {
        private val store = HashMap<Class<*>, LinkedHashMap<Any?, RealmObject>>()

        @JvmStatic
        fun init(context: Context) {
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm()

        /**
         * Copies of the stored objects of the class, in the order they were first stored.
         */
        internal fun <E : RealmObject> objectsOf(clazz: Class<E>): List<E> {
            synchronized(store) {
                return store[clazz]?.values?.map { clazz.cast(copyOf(it)) } ?: emptyList()
            }
        }

        internal fun fieldsOf(clazz: Class<*>): List<Field> {
            val fields = ArrayList<Field>()
            var current: Class<*>? = clazz
            while (current != null && current != RealmObject::class.java) {
                for (field in current.declaredFields) {
                    if (!Modifier.isStatic(field.modifiers)) {
                        field.isAccessible = true
                        fields.add(field)
                    }
                }
                current = current.superclass
            }
            return fields
        }

        private fun primaryKeyField(clazz: Class<*>): Field {
            return fieldsOf(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
                ?: throw IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.name)
        }

        private fun <E : RealmObject> copyOf(obj: E): E {
            val constructor = obj.javaClass.getDeclaredConstructor()
            constructor.isAccessible = true
            val copy = constructor.newInstance()
            for (field in fieldsOf(obj.javaClass)) {
                field.set(copy, field.get(obj))
            }
            return copy
        }
    }
}
