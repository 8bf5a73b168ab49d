/*
 * Shows a full-screen confirmation dialog with accept and cancel buttons. Its window status bar
 * uses the dialog's background color. Each button first dismisses the dialog and then runs the
 * optional callback that the caller assigned before showing it.
 */
package com.zalvabex.faceidpro.edgelighting.dialog

import androidx.core.content.ContextCompat

import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseDialogBinding
import com.zalvabex.faceidpro.databinding.DialogConfirmAcessibilityBinding

class ConfirmAccessibilityDialog :
    BaseDialogBinding<DialogConfirmAcessibilityBinding>(DialogConfirmAcessibilityBinding::inflate) {
    override fun initializeViews() {
        dialog?.window?.apply {
            statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.dialog_confirm_open_accessibility_setting_bg)
        }
        // The back button and taps outside cannot close the dialog, so it closes only through the
        // two buttons.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }
    override fun initializeComponents() {
    }
    override fun registerListeners() {
        binding.tvAccept.setOnClickListener {
            dismiss()
            onAcceptClicked?.invoke()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
            onDenyClicked?.invoke()
        }
    }
    /**
     * If either callback is left null, its button only dismisses the dialog.
     */
    var onAcceptClicked: (() -> Unit)? = null
    var onDenyClicked: (() -> Unit)? = null

    override fun initializeData() {
    }

    override fun isFullScreen(): Boolean {
        return true
    }

}
