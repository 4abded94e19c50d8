/*
 * Shows an alert dialog with a title and an editable field prefilled from setText, and hands the
 * field's contents to a listener along with a success flag: true for OK, false for Cancel. Title
 * and text are read once in onCreateDialog, so they must be set before it runs.
 */
package com.norsarix.perks76.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norsarix.perks76.R

class TextDialogFragment : DialogFragment() {
    /**
     * Either button delivers the current text, so a cancel still passes on what the user typed.
     */
    interface OnCompleteListener {
        fun onComplete(text: String, success: Boolean)
    }

    private var title: String = ""
    private var text: String = ""
    private var listener: OnCompleteListener? = null

    fun setTitle(string: String) {
        title = string
    }

    fun setText(string: String) {
        text = string
    }

    fun setOnCompleteListener(l: OnCompleteListener) {
        listener = l
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity as Context)
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        val view: View? = activity?.layoutInflater?.inflate(R.layout.dialog_text, null)
        val editText: EditText? = view?.findViewById(R.id.edit_text)
        editText?.setText(text)

        builder.setTitle(title)
            .setView(view)
            .setPositiveButton(R.string.action_ok) { _, _ ->
                listener?.onComplete(editText?.text.toString(), true)
            }
            .setNegativeButton(R.string.action_cancel) { _, _ ->
                listener?.onComplete(editText?.text.toString(), false)
            }

        return builder.create()
    }
}
