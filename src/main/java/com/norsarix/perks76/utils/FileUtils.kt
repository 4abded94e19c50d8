/*
 * Wraps java.io operations on absolute paths: building the app's private files path, checking
 * existence, reading and writing whole files as bytes or text, and copying, renaming, creating and
 * deleting files. The read and write methods log failures through Logger.d and return null or
 * false, and copy returns false without logging. rename and mkdir pass on the File result
 * unchanged. deleteExceptLast sorts a folder's entries and prunes the older ones with the
 * recursive delete.
 */
package com.norsarix.perks76.utils

import com.norsarix.perks76.MainApplication

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

object FileUtils {
    /**
     * The path ends with a slash, so a file name can be appended directly; when
     * MainApplication.instance is null the result is the empty string.
     */
    val documentsPath: String
        get() {
            val app = MainApplication.instance
            return if (app != null) app.context.filesDir.absolutePath + "/" else ""
        }

    @JvmName("documentsPathOf") fun getDocumentsPath() = documentsPath

    fun isFileExists(filePath: String): Boolean {
        val targetFile = File(filePath)
        return targetFile.exists()
    }

    @Suppress("unused")
    fun write(filePath: String, data: ByteArray): Boolean {
        try {
            FileOutputStream(File(filePath)).use { it.write(data) }
            return true
        } catch (e: Exception) {
            Logger.d(e)
            return false
        }
    }

    fun write(filePath: String, data: String, charset: Charset = Charsets.UTF_8): Boolean {
        try {
            // Only IOException is caught here, so other exceptions reach the caller; the text is
            // encoded with charset, which defaults to UTF-8.
            FileOutputStream(File(filePath)).use { it.write(data.toByteArray(charset)) }
            return true
        } catch (e: IOException) {
            Logger.d(e.toString())
            return false
        }
    }

    fun read(fileName: String, charset: Charset = Charsets.UTF_8): String? {
        // не кешируем
        try {
            return String(FileInputStream(File(fileName)).use { it.readBytes() }, charset)

        } catch (e: Exception) {
            Logger.d(e)
        }
        return null
    }

    @Suppress("unused")
    fun read(fileName: String): ByteArray? {
        // не кешируем
        try {
            return FileInputStream(File(fileName)).use { it.readBytes() }
        } catch (e: Exception) {
            Logger.d(e)
        }
        return null
    }

    @Suppress("unused")
    fun copy(src: File, dst: File): Boolean {
        try {
            // The true argument lets copyTo overwrite an existing dst.
            src.copyTo(dst, true)
            return true
        } catch (e: Exception) {
        }

        return false
    }

    fun rename(src: File, dst: File): Boolean {
        return src.renameTo(dst)
    }

    fun mkdir(src: File): Boolean {
        return src.mkdir()
    }

    fun delete(fileOrDirectory: File): Boolean {
        if (fileOrDirectory.isDirectory)
            // Children are removed first because File.delete only removes an empty directory.
            for (child in fileOrDirectory.listFiles()!!)
                delete(child)

        return fileOrDirectory.delete()
    }

    fun deleteExceptLast(fileOrDirectory: File, number: Int) {
        val files = fileOrDirectory.listFiles()!!
        // newest first
        files.sortWith(kotlin.Comparator { f1: File, f2: File -> f2.lastModified().compareTo(f1.lastModified()) })
        // Keeps the number newest entries: with five files and number 2, indices 2 to 4, the three
        // oldest, are deleted.
        for (i in number until files.size)
            delete(files[i])
    }
}
