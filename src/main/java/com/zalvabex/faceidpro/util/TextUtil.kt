/*
 * Matches text ignoring case and accents by lowercasing both sides in the US locale and stripping
 * accent marks, and turns HTML into styled text.
 */
package com.zalvabex.faceidpro.util

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

object TextUtil {
    fun contains(data: String, keySearch: String): Boolean {
        val dataLower = data.lowercase(Locale.US)
        val dataRemoveAccents = removeAccents(dataLower)
        val keySearchLower = keySearch.lowercase(Locale.US)
        val keySearchRemoveAccents = removeAccents(keySearchLower)
        return dataRemoveAccents.contains(keySearchRemoveAccents)
    }

    fun getTextFromHtml(text: String): Spanned {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        } else {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    private val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    private fun removeAccents(data: String): String {
        // NFD splits an accented letter into its base plus a combining mark, e.g. "é" becomes "e"
        // and a mark, which the pattern then deletes, leaving "e".
        val temp = Normalizer.normalize(data, Normalizer.Form.NFD)
        return pattern.matcher(temp).replaceAll("")
    }
}
