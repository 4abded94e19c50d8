package com.norsarix.perks76.utils

import android.content.Context
import android.content.res.AssetManager

import java.io.InputStream
import java.util.ArrayList

object AssetsUtils {

    fun isFileAssetExists(context: Context, filePath: String): Boolean {
        val am: AssetManager = context.resources.assets
        var `is`: InputStream?
        try {
            `is` = am.open(filePath)
            `is`.close()
            return true
        } catch (e: Exception) {
            Logger.d(e)
            return false
        }
    }

    @Suppress("unused")
    fun assetsDir(context: Context, assetsDirPath: String, isFullPath: Boolean): List<String> {
        try {
            val fileList = context.assets.list(assetsDirPath)
            val lst = ArrayList<String>()
            for (asset in fileList!!) {
                var item = asset
                if (isFullPath)
                    item = "$assetsDirPath/$asset"
                lst.add(item)
            }
            return lst
        }
        catch (e: Exception) {
            Logger.d(e)
        }

        return ArrayList()
    }

    val assetsPath: String
            get() = "file:///android_asset"

    @Suppress("unused")
    fun bytesFromAssetFile(context: Context, filename: String): ByteArray? {
        val buf: ByteArray
        try {
            val `is` = context.assets.open(filename)
            val size = `is`.available()
            buf = ByteArray(size)
            `is`.read(buf)
            `is`.close()
            return buf
        } catch (e: Exception) {
            Logger.d(e)
        }
        return null
    }
}
