package com.drasario.kotlin.helpers

import android.app.backup.BackupManager
import android.content.Context
import com.drasario.kotlin.AppSettingsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Stored values live in wapoPreferences, except the persistent strings, which live in
 * persistentPreferences.
 */
object PrimitiveDataStorage {

    // clears all stored settings
    fun clearAll() {
        // Runs on the calling thread, like every setter here, so a value saved right after is
        // kept and the writes apply in the order they are made.
        GlobalScope.launch (Dispatchers.Unconfined) {
            val editor = AppSettingsApplication.wapoPreferences.edit()
            editor.clear()
            editor.apply()
        }
    }

    //
    // Save string with key
    //
    fun saveString(key: String, value: String) {
        // Applies on the calling thread, so a getString right after already sees the value.
        val editor = AppSettingsApplication.wapoPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }


    //
    // Save Boolean with key
    //
    fun saveBoolean(key: String, value: Boolean) {
        GlobalScope.launch (Dispatchers.Unconfined) {
            val editor = AppSettingsApplication.wapoPreferences.edit()
            editor.putBoolean(key, value)
            editor.apply()
        }
    }

    //
    // Retrieve Boolean value from storage while providing default value
    //
    fun getBooleanWithDefault(key: String, defaultValue: Boolean): Boolean {
        return AppSettingsApplication.wapoPreferences.getBoolean(key, defaultValue)
    }

    //
    // Retrieve Boolean value from storage. False by default
    //
    fun getBoolean(strValue: String): Boolean {
        return getBooleanWithDefault(strValue, false)
    }

    //
    // Save Float with key
    //
    fun saveFloat(key: String, value: Float) {
        GlobalScope.launch (Dispatchers.Unconfined) {
            val editor = AppSettingsApplication.wapoPreferences.edit()
            editor.putFloat(key, value)
            editor.apply()
        }
    }

    //
    // Retrieve Float value from storage. Return -1 by default
    //
    fun getFloat(key: String): Float {
        // A stored -1 cannot be told apart from a missing key here; use containsKey when that
        // matters.
        return AppSettingsApplication.wapoPreferences.getFloat(key, -1f)
    }

    //
    // Save Integer with key
    //
    fun saveInt(key: String, value: Int) {
        GlobalScope.launch (Dispatchers.Unconfined) {
            val editor = AppSettingsApplication.wapoPreferences.edit()
            editor.putInt(key, value)
            editor.apply()
        }
    }

    //
    // Retrieve Integer value from storage. Return -1 by default
    //
    fun getInt(key: String): Int {
        return AppSettingsApplication.wapoPreferences.getInt(key, -1)
    }

    //
    // Save Long with key
    //
    fun saveLong(key: String, value: Long) {
        GlobalScope.launch (Dispatchers.Unconfined) {
            val editor = AppSettingsApplication.wapoPreferences.edit()
            editor.putLong(key, value)
            editor.apply()
        }
    }

    //
    // Retrieve Long value from storage. Return 0 by default
    //
    fun getLong(key: String): Long {
        // Unlike the Int and Float getters, a missing Long reads as 0, not -1.
        return AppSettingsApplication.wapoPreferences.getLong(key, 0)
    }

    //
    // Save string persistently and notify the backup manager
    //
    fun saveStringPersistently(context: Context?, key: String, value: String) {
        GlobalScope.launch (Dispatchers.Unconfined) {
            // With a null context, nothing is saved and no backup is requested.
            if (context != null) {
                val editor = AppSettingsApplication.persistentPreferences.edit()
                editor.putString(key, value)
                editor.apply()

                // Called after the write, so the backup it asks for is told the persistent store
                // changed.
                val backupManager = BackupManager(context)
                backupManager.dataChanged()
            }
        }
    }

    fun getString(key: String): String {
        // A null result becomes "", so a missing key and an empty string read the same.
        return AppSettingsApplication.wapoPreferences.getString(key, "") ?: ""
    }

    fun getStringPersistent(key: String): String {
        return AppSettingsApplication.persistentPreferences.getString(key, "") ?: ""
    }

    fun containsKey(key: String) : Boolean {
        return AppSettingsApplication.wapoPreferences.contains(key)
    }
}
