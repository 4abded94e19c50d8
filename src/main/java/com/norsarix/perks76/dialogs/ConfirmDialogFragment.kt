/*
 * Shows a yes/no alert dialog with a caller-supplied message and reports the choice through an
 * OnCompleteListener: true for the positive button, false for the negative. Set the message before
 * onCreateDialog runs, because it is read only there, while the listener is read only when a
 * button is pressed.
 */
package com.norsarix.perks76.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norsarix.perks76.R
import com.norsarix.perks76.listeners.OnCompleteListener

class ConfirmDialogFragment : DialogFragment() {
    private var message: String = ""
    private var listener: OnCompleteListener? = null

    fun setMessage(m: String) {
        message = m
    }

    fun setOnCompleteListener(l: OnCompleteListener) {
        listener = l
    }

    /**
     * Both button handlers use a null-safe call, so with no listener set a press just closes the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity as Context)

        builder
            .setMessage(message)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                listener?.onComplete(true)
            }
            .setNegativeButton(R.string.action_cancel) { _, _ ->
                listener?.onComplete(false)
            }

        return builder.create()
    }
}
