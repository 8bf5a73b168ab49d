/*
 * In a coroutine tied to the view, the themes come from App.instance.service using the themes URL,
 * and they replace the adapter's empty list. Success and failure both hide the spinner. Each row
 * marks the saved theme by comparing ids. A tap saves that theme and redraws all rows so the mark
 * moves. The adapter and its holders are inner classes so they can reach the fragment's toast and
 * the adapter's notify.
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
import com.bumptech.glide.Glide
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.dto.ThemeItemDto
import com.zalvabex.faceidpro.extension.gone
import com.zalvabex.faceidpro.extension.showToast
import com.zalvabex.faceidpro.extension.visibleOrGone
import com.zalvabex.faceidpro.manager.AppDataManager
import kotlinx.coroutines.launch

/**
 * The app lock themes from the server; tapping one saves it as AppDataManager.appLockTheme.
 */
class AppLockThemesFragment : Fragment(R.layout.fragment_app_lock_themes) {

    /**
     * Held by the fragment; the themes are fetched again for each new view.
     */
    private val adapter = ThemeAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setupToolbar(false, getString(R.string.common_themes))
        ViewCompat.requireViewById<RecyclerView>(view, R.id.lstTheme).adapter = adapter
        val pbLoading = ViewCompat.requireViewById<View>(view, R.id.pbLoading)
        // A failed load leaves the list empty and says so.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The items change only when the call returns; on failure, the list stays as it
                // was.
                adapter.items = App.instance.service.getThemes(App.instance.themesUrl).themes
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                showToast(R.string.error_something_went_wrong)
            }
            // Runs after both success and failure.
            pbLoading.gone()
        }
    }

    /**
     * Inner, so rows can call the fragment's showToast.
     */
    private inner class ThemeAdapter : RecyclerView.Adapter<ThemeAdapter.ViewHolder>() {
        var items: List<ThemeItemDto> = emptyList()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app_lock_theme, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindViews(items[position])
        }

        /**
         * Inner, so a tap can call the adapter's notifyDataSetChanged.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val imgThemePreview: ImageView = ViewCompat.requireViewById(view, R.id.imgThemePreview)
            private val imgThemeActive: View = ViewCompat.requireViewById(view, R.id.imgThemeActive)
            private val txtTitle: TextView = ViewCompat.requireViewById(view, R.id.txtTitle)

            fun bindViews(theme: ThemeItemDto) {
                Glide.with(imgThemePreview).load(theme.image).centerCrop().into(imgThemePreview)
                txtTitle.text = theme.name
                // Matching is by id only, so the mark follows the saved theme even if its other
                // fields differ from the server's copy.
                imgThemeActive.visibleOrGone(AppDataManager.appLockTheme?.id == theme.id)
                itemView.setOnClickListener {
                    AppDataManager.appLockTheme = theme
                    // Every row is redrawn so the mark leaves the previously chosen theme.
                    notifyDataSetChanged()
                    showToast(R.string.theme_notify_changeSuccess)
                }
            }
        }
    }
}
