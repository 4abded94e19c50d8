/*
 * Reads from the app's bundled assets through the context's AssetManager: it checks whether a path
 * opens, lists a folder's entries, or loads a whole file into bytes. Each method catches any
 * exception, logs it at debug level through Logger.d, and returns a fallback of false, an empty
 * list or null instead of throwing.
 */
package com.norsarix.perks76.utils

import android.content.Context
import android.content.res.AssetManager

import java.io.InputStream
import java.util.ArrayList

object AssetsUtils {

    /**
     * An asset counts as present only if opening it succeeds; the stream is closed at once, and
     * any failure to open means missing.
     */
    fun isFileAssetExists(context: Context, filePath: String): Boolean {
        val am: AssetManager = context.resources.assets
        var inputStream: InputStream?
        try {
            inputStream = am.open(filePath)
            inputStream.close()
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
            // With isFullPath, entry "a.png" in folder "img" becomes "img/a.png"; otherwise the
            // bare name is kept.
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
            val inputStream = context.assets.open(filename)
            val size = inputStream.available()
            buf = ByteArray(size)
            inputStream.read(buf)
            inputStream.close()
            return buf
        } catch (e: Exception) {
            Logger.d(e)
        }
        return null
    }
}
