/*
 * Shows a dialog listing related apps read from AppDataManager.appDetail, each row with a name and
 * an icon loaded by Glide. onViewCreated fills a RecyclerView with AppStoreAdapter and wires the
 * close button to dismiss. Each row calls back into openStore with the tapped item's package name.
 * onStart then widens the window to nine tenths of the screen width. The list is read once, when
 * the view is created, so later changes to the stored app detail are not shown until the view is
 * rebuilt.
 */
package com.zalvabex.faceidpro.faceidpro.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.dto.AppRelateDto
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * Lists the related apps of the app detail. A tap opens the app's store page. Shown directly
 * with show(fm) or as the storeDialog navigation destination.
 */
class StoreDialog : DialogFragment() {

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        registerListeners(view)
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, which shows the dialog, so the window exists. The width
        // is 90 percent of the screen, for example 1080 px gives 972 px, and the height follows
        // the content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun initializeViews(view: View) {
        // Without an app detail or a related list this is an empty list, so the dialog shows no
        // rows rather than failing.
        val apps = AppDataManager.appDetail?.appRelate.orEmpty()
        ViewCompat.requireViewById<RecyclerView>(view, R.id.lstApp).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AppStoreAdapter(apps) { openStore(it.packageName) }
        }
    }

    private fun registerListeners(view: View) {
        ViewCompat.requireViewById<View>(view, R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Opens the Play Store app, or the store web page when no store app is installed.
     */
    private fun openStore(packageName: String?) {
        // A null or empty package name does nothing, and a detached fragment has no context, so
        // nothing opens.
        if (packageName.isNullOrEmpty()) return
        val context = context ?: return
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            )
        } catch (e: ActivityNotFoundException) {
            // This is reached only when no activity handles the market: URI. If the web link also
            // has no handler, the tap does nothing.
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    private class AppStoreAdapter(
        private val items: List<AppRelateDto>,
        private val onItemClick: (AppRelateDto) -> Unit
    ) : RecyclerView.Adapter<AppStoreAdapter.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_app_store, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindViews(items[position])
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val imgAppIcon: ImageView = ViewCompat.requireViewById(view, R.id.imgAppIcon)
            private val txtAppName: TextView = ViewCompat.requireViewById(view, R.id.txtAppName)

            fun bindViews(item: AppRelateDto) {
                txtAppName.text = item.name
                Glide.with(imgAppIcon).load(item.icon).into(imgAppIcon)
                // The click listener is replaced on every bind, so a recycled row opens the item
                // it now shows.
                itemView.setOnClickListener { onItemClick(item) }
            }
        }
    }

    companion object {
        private const val TAG = "StoreDialog"
    }
}
