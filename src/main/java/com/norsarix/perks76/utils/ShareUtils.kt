/*
 * Shares plain text through the system chooser, whose title is the subject, and builds the store
 * page link for this app from its application id.
 */
package com.norsarix.perks76.utils

import android.content.Context
import android.content.Intent

import com.norsarix.perks76.BuildConfig

object ShareUtils {
    val googlePlayLink: String
        get() = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID

    fun share(context: Context, subject: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, subject))
    }
}
