/*
 * Fragment helpers for view models, dialogs and toasts. Every dialog goes through createDialog,
 * which gives nothing once the fragment has lost its context. The helpers then fill views found by
 * id in the given layout and show the dialog at 85% of the screen width. The three
 * showConfirmMessage forms differ only in layout, title, button label, whether Cancel shows and
 * whether cancelling calls back.
 */
package com.zalvabex.faceidpro.extension

import android.app.Dialog
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.AppViewModelFactory

/**
 * Share of the screen width a dialog takes; on a 1080 px wide screen that is 918 px.
 */
private const val DIALOG_WIDTH_RATIO = 0.85f

/**
 * The fragment is the store owner, so repeated calls with the same class get the same instance
 * while the fragment lives.
 */
fun <T : ViewModel> Fragment.createViewModel(modelClass: Class<T>): T =
    ViewModelProvider(this, AppViewModelFactory)[modelClass]

/**
 * A message with a single button labelled [okLabel]; the button runs [onAccept].
 */
fun Fragment.showConfirmMessage(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    okLabel: String,
    onAccept: () -> Unit
) {
    showConfirmDialog(R.layout.dialog_confirm, titleRes, messageRes, okLabel, false, onAccept, null)
}

/**
 * OK runs [onAccept]; Cancel only closes the dialog.
 */
fun Fragment.showConfirmMessage(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    onAccept: () -> Unit
) {
    showConfirmDialog(R.layout.dialog_confirm, titleRes, messageRes, null, true, onAccept, null)
}

/**
 * OK runs [onAccept]; Cancel, back and a tap outside run [onDeny].
 */
fun Fragment.showConfirmMessage(
    @StringRes messageRes: Int,
    onAccept: () -> Unit,
    onDeny: () -> Unit
) {
    showConfirmDialog(R.layout.dialog_confirm_2, null, messageRes, null, true, onAccept, onDeny)
}

private fun Fragment.showConfirmDialog(
    @LayoutRes layoutRes: Int,
    @StringRes titleRes: Int?,
    @StringRes messageRes: Int,
    okLabel: String?,
    withCancel: Boolean,
    onAccept: () -> Unit,
    onDeny: (() -> Unit)?
) {
    val dialog = createDialog(layoutRes) ?: return
    // The layout must hold tvMessage, tvAccept and tvCancel, and tvTitle whenever a title is
    // passed, because findViewById is used as non-null.
    if (titleRes != null) dialog.findViewById<TextView>(R.id.tvTitle).setText(titleRes)
    dialog.findViewById<TextView>(R.id.tvMessage).setText(messageRes)
    dialog.findViewById<TextView>(R.id.tvAccept).apply {
        text = okLabel ?: context.getString(R.string.common_ok)
        setOnClickListener {
            // Dismissing does not fire the cancel listener, so OK never reaches onDeny.
            dialog.dismiss()
            onAccept()
        }
    }
    dialog.findViewById<TextView>(R.id.tvCancel).apply {
        visibleOrGone(withCancel)
        // cancel rather than dismiss, so the Cancel button goes through the same cancel listener
        // as back and a tap outside.
        setOnClickListener { dialog.cancel() }
    }
    // With a null onDeny, cancelling just closes the dialog.
    dialog.setOnCancelListener { onDeny?.invoke() }
    showDialog(dialog)
}

fun Fragment.showDialogPresetInfo() {
    val dialog = createDialog(R.layout.dialog_preset_info) ?: return
    dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
    showDialog(dialog)
}

/**
 * Returns null when the fragment is no longer attached.
 */
private fun Fragment.createDialog(@LayoutRes layoutRes: Int): Dialog? {
    val context = context ?: return null
    return Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutRes)
    }
}

private fun showDialog(dialog: Dialog) {
    dialog.show()
    // The width is set on the window after show, and the height wraps the content.
    val width = (dialog.context.resources.displayMetrics.widthPixels * DIALOG_WIDTH_RATIO).toInt()
    dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun Fragment.showToast(@StringRes resId: Int) {
    // Does nothing once the fragment is detached.
    val context = context ?: return
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}

/**
 * Errors stay on screen longer than plain toasts.
 */
fun Fragment.showToastError(@StringRes resId: Int) {
    val context = context ?: return
    Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
}
