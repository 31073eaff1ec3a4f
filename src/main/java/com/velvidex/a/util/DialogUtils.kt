/*
 * Builds and shows a two-button dialog from the dialog_view_a layout. Its title, message and
 * button labels come from the arguments, and the chosen button is reported through a
 * DialogInterface.
 */
package com.velvidex.a.util

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.velvidex.a.R

/**
 * 通用弹窗
 */
object DialogUtils {

    /**
     * Separate from android.content.DialogInterface despite the name; each method runs after the
     * dialog has already been dismissed.
     */
    interface DialogInterface {
        fun cancel()
        fun confirm()
    }

    /**
     * Each button dismisses the dialog, then calls its listener method.
     */
    fun commonDialog(
        title: String,
        content: String,
        cancelText: String,
        confirmText: String,
        context: Context,
        listener: DialogInterface
    ) {
        // Showing a Dialog needs a window token, so the context passed in has to be an Activity.
        val dialog = Dialog(context, R.style.custom_dialog)
        dialog.setContentView(R.layout.dialog_view_a)
        dialog.findViewById<TextView>(R.id.d_title).text = title
        dialog.findViewById<TextView>(R.id.dialog_txt).text = content
        dialog.findViewById<TextView>(R.id.d_no).apply {
            text = cancelText
            setOnClickListener {
                dialog.dismiss()
                listener.cancel()
            }
        }
        dialog.findViewById<TextView>(R.id.d_ok).apply {
            text = confirmText
            setOnClickListener {
                dialog.dismiss()
                listener.confirm()
            }
        }
        dialog.show()
    }
}
