/*
 * Reads and writes string, int, boolean and long values in a private shared-preferences file named
 * settings, fetching the preferences on every call. Each write uses its own editor. It is saved
 * synchronously with commit when the manager was built with isCommit true, and queued with apply
 * otherwise.
 */
package com.norsarix.perks76.managers

import android.app.Activity
import android.content.Context

class SettingsManager {
    private val mPrefName = "settings"

    /**
     * Set once at construction and false by default, so writes return before the data reaches
     * disk.
     */
    private var mIsCommit: Boolean = false
    private var mContext: Context? = null

    constructor (context: Context) {
        mContext = context
    }

    constructor (context: Context, isCommit: Boolean) {
        mContext = context
        mIsCommit = isCommit
    }

    /**
     * Declared as an operator so callers can write settings[key, default]; the type of the default
     * picks both the overload and the typed getter that runs.
     */
    operator fun get(key: String, def: String): String? {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        return pref.getString(key, def)
    }

    fun put(key: String, value: String) {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(key, value)
        if (mIsCommit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    operator fun get(key: String, def: Int): Int {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        return pref.getInt(key, def)
    }

    fun put(key: String, value: Int) {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt(key, value)
        if (mIsCommit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    operator fun get(key: String, def: Boolean): Boolean {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        return pref.getBoolean(key, def)
    }

    fun put(key: String, value: Boolean) {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(key, value)
        if (mIsCommit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    fun getLong(key: String, def: Long): Long {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        return pref.getLong(key, def)
    }

    fun putLong(key: String, value: Long) {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putLong(key, value)
        if (mIsCommit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    /**
     * Deletes the key under the same commit or apply rule as the writes; later reads then return
     * the caller's default.
     */
    fun remove(key: String) {
        val pref = mContext!!.getSharedPreferences(mPrefName, Activity.MODE_PRIVATE)
        val editor = pref.edit()
        editor.remove(key)
        if (mIsCommit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }
}
