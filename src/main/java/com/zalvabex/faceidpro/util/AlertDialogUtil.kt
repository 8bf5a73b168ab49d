package com.zalvabex.faceidpro.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import com.zalvabex.faceidpro.databinding.DialogPermissionUsageStatsBinding

object AlertDialogUtil {

    /**
     * Explains why usage access is needed. OK closes the dialog and runs [onOk]; Cancel only
     * closes it.
     */
    fun showPermissionUsageStatsDialog(context: Context, onOk: () -> Unit) {
        val binding = DialogPermissionUsageStatsBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
        }
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnOK.setOnClickListener {
            dialog.dismiss()
            onOk()
        }
        dialog.show()
    }
}
