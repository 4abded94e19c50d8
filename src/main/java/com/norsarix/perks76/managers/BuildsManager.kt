/*
 * Keeps the user's builds as one shared in-memory list and mirrors it to a JSON file through Gson.
 * loadBuilds() must run first to fill the list. save() and remove() change the list and then
 * rewrite the whole file. Builds are identified only by their numeric id.
 */
package com.norsarix.perks76.managers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norsarix.perks76.Constants
import com.norsarix.perks76.models.Build
import com.norsarix.perks76.utils.FileUtils

class BuildsManager {

    companion object {
        private val instance = BuildsManager()
        fun getInstance(): BuildsManager {
            return instance
        }
    }

    private val path = FileUtils.getDocumentsPath() + Constants.BUILDS_FILE
    /**
     * New builds go in at index 0, so the newest created comes first.
     */
    private var builds = ArrayList<Build>()

    /**
     * This returns the live list, so later saves and removals show through it.
     */
    fun getBuilds(): List<Build> {
        return builds
    }

    /**
     * A build whose id is already in the list replaces that entry in place; otherwise it gets a
     * new id and is returned.
     */
    fun save(build: Build): Int {
        val index = getIndex(build)
        if (index >= 0) {
            builds[index] = build
        } else {
            val lastBuild = builds.maxByOrNull { it.id }
            // For example, with ids 3 and 7 present a new build gets id 8, and in an empty list it
            // gets id 1.
            build.id = (lastBuild?.id ?: 0) + 1
            builds.add(0, build)
        }
        saveBuilds()
        return build.id
    }

    fun remove(build: Build) {
        val index = getIndex(build)
        if (index >= 0) {
            builds.removeAt(index)
            saveBuilds()
        }
    }

    fun saveBuilds() {
        val text = Gson().toJson(builds)
        FileUtils.write(path, text)
    }

    fun loadBuilds() {
        val json = FileUtils.read(path, Charsets.UTF_8)
        val collectionType = object : TypeToken<List<Build>>() {}.type
        // If the file is missing or unreadable, items is null and the list ends up empty.
        val items = Gson().fromJson<List<Build>>(json, collectionType)
        items?.forEach {
            // Gson can leave fields missing from the JSON as null even when Kotlin declares them
            // non-null, so the list is filled in here.
            if( it.legendaryPerks == null ) it.legendaryPerks = ArrayList()
        }
        builds.clear()
        items?.let { builds.addAll(it) }
    }

    fun getIndex(build: Build): Int {
        for (i in builds.indices) {
            if (build.id == builds[i].id) {
                return i
            }
        }
        return -1
    }

}
