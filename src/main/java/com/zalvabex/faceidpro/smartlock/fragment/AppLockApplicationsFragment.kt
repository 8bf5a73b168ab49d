/*
 * When the view is created, the app list is read on the IO dispatcher in a coroutine tied to the
 * view, then handed to the adapter on the main thread, and the spinner is hidden. Each row reads
 * its locked state from AppDataManager when bound. A tap writes back a new set with the package
 * added or removed.
 */
package com.zalvabex.faceidpro.smartlock.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.extension.gone
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.manager.DataManager
import com.zalvabex.faceidpro.model.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launchable installed apps; tapping one locks or unlocks it (AppDataManager.appLockLockedApps).
 */
class AppLockApplicationsFragment : Fragment(R.layout.fragment_app_lock_applications) {

    /**
     * Held by the fragment, so it survives view recreation; the list is still read again for each
     * new view.
     */
    private val adapter = AppAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setupToolbar(false, getString(R.string.appLock_applications))
        ViewCompat.requireViewById<RecyclerView>(view, R.id.lstApp).adapter = adapter
        val pbLoading = ViewCompat.requireViewById<View>(view, R.id.pbLoading)
        // The list is read off the main thread; the spinner shows until it arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            // Taken on the main thread while the fragment is attached, before switching to IO.
            val context = requireContext().applicationContext
            adapter.items = withContext(Dispatchers.IO) { DataManager.getAppInfoList(context) }
            // The whole list is replaced, so every row is refreshed.
            adapter.notifyDataSetChanged()
            pbLoading.gone()
        }
    }

    private class AppAdapter : RecyclerView.Adapter<AppAdapter.ViewHolder>() {
        /**
         * Empty until the load finishes, so the list starts with no rows.
         */
        var items: List<AppInfo> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app_lock_app, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindViews(items[position])
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val imgAppIcon: ImageView = ViewCompat.requireViewById(view, R.id.imgAppIcon)
            private val txtAppName: TextView = ViewCompat.requireViewById(view, R.id.txtAppName)
            private val imgLock: ImageView = ViewCompat.requireViewById(view, R.id.imgLock)

            fun bindViews(app: AppInfo) {
                val packageManager = itemView.context.packageManager
                txtAppName.text = app.name
                imgAppIcon.setImageDrawable(
                    try {
                        // The app may be gone since the list was read; the row then shows no icon.
                        packageManager.getApplicationIcon(app.packageName)
                    } catch (e: Exception) {
                        null
                    }
                )
                // Read on every bind, so recycled rows always show the current lock state.
                bindLock(app.packageName in AppDataManager.appLockLockedApps)
                itemView.setOnClickListener {
                    // The set is read at tap time, not bind time, so changes made from other rows
                    // since binding are kept. A package is added only when absent, so it appears
                    // once.
                    val locked = AppDataManager.appLockLockedApps
                    val lock = app.packageName !in locked
                    AppDataManager.appLockLockedApps = if (lock) locked + app.packageName else locked - app.packageName
                    // Only this row's icon changes; the adapter is not notified.
                    bindLock(lock)
                }
            }

            private fun bindLock(locked: Boolean) {
                imgLock.setImageResource(if (locked) R.drawable.ic_lock else R.drawable.ic_app_lock_off)
            }
        }
    }
}
