/*
 * Writes messages to Android's Log with a tag and a source position taken from the caller's stack
 * frame, and forwards errors and events to YandexMetrica. Every public logging method passes
 * through log, which builds the text in createMessage and the tag in createTag. Both read the
 * stack frame at a fixed depth, so that depth matches the caller only when they are reached
 * through this same chain of calls.
 */
package com.norsarix.perks76.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import com.yandex.metrica.YandexMetrica

import java.util.Locale

object Logger {
    /**
     * Priorities at or above this (INFO, WARN, ERROR) get the full class and file reference;
     * VERBOSE and DEBUG get only the method and line.
     */
    private const val MIN_WITH_SOURCE_LINK_PRIORITY = Log.INFO

    // index 6 is the caller of the public logging method
    private fun getLoggedStackTraceElement(): StackTraceElement {
        return Thread.currentThread().stackTrace[6]
    }

    fun v(message: String) {
        log(Log.VERBOSE, message)
    }

    fun i(message: String) {
        log(Log.INFO, message)
    }

    fun d(message: String) {
        log(Log.DEBUG, message)
    }

    fun d(exception: Throwable) {
        log(Log.DEBUG, Log.getStackTraceString(exception))
    }

    fun e(message: String) {
        // The logged text is reported, as createMessage reads the frame at the depth log calls it from.
        val logged = log(Log.ERROR, message)
        YandexMetrica.reportError(message, logged)
    }

    fun w(message: String) {
        log(Log.WARN, message)
    }

    fun w(message: String, exception: Throwable) {
        log(Log.WARN, message + "\n" + Log.getStackTraceString(exception))
    }

    /**
     * The exception itself goes to YandexMetrica, with the text "error" when it has no message.
     */
    fun e(exception: Throwable) {
        log(Log.ERROR, Log.getStackTraceString(exception))
        val message = exception.message
        YandexMetrica.reportError(
                message ?: "error",
                exception)
    }

    fun logEvent(event: String) {
        YandexMetrica.reportEvent(event)
    }

    /**
     * Two separate log entries are written, first the message and then the stack trace.
     */
    fun e(message: String, exception: Throwable) {
        log(Log.ERROR, message)
        log(Log.ERROR, Log.getStackTraceString(exception))
        YandexMetrica.reportError(message, exception)
    }

    private fun log(priority: Int, msg: String): String {
        val message = createMessage(msg, priority)
        Log.println(priority, createTag(), message)
        return message
    }

    private fun createMessage(message: String, priority: Int): String {
        val methodName = getLoggedStackTraceElement().methodName
        val lineNumber = getLoggedStackTraceElement().lineNumber

        return if (priority >= MIN_WITH_SOURCE_LINK_PRIORITY) {
            String.format(
                    Locale.getDefault(),
                    "%s\nat %s.%s(%s:%d)",
                    message,
                    getLoggedStackTraceElement().className,
                    methodName,
                    getLoggedStackTraceElement().fileName,
                    lineNumber)
        } else {
            String.format(
                    Locale.getDefault(),
                    "%s (%s:%d)",
                    message,
                    methodName,
                    lineNumber)
        }
    }

    private fun createTag(): String {
        val fileName = getLoggedStackTraceElement().fileName
        // The tag is the caller's source file name with ".java" removed, so a Kotlin file keeps
        // its ".kt" suffix.
        return fileName.replace(".java", "")
    }

    @Suppress("unused")
    private fun getInfo(context: Context): String {
        return String.format(
                "Version: %s\nDevice model: %s\nFirmware version: %s\nBuild number: %s",
                getVersionNumber(context),
                android.os.Build.MODEL,
                android.os.Build.VERSION.RELEASE,
                android.os.Build.DISPLAY)
    }

    private fun getVersionNumber(context: Context): String {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            return "?"
        }
    }
}
