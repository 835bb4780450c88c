package de.daldarel.profiberaterapp.catalog.model

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.SubscriptSpan
import androidx.core.content.ContextCompat
import de.pelnora.common.R
import de.pelnora.common.util.CustomSubscriptSpan
import de.pelnora.common.util.CustomTypefaceSpan
import de.pelnora.common.util.extensions.fromHtml

/**
 * Takes a HTML string and returns a cleaned up version of it as [Spanned].
 *
 * Removes trailing line breaks, inserts icon font glyphs for certain characters
 * and applies the lighter text color.
 */
class SpannedFromHtml(private val context: Context) : (String) -> Spanned {
    override fun invoke(html: String): Spanned =
        html.fromHtml().let { spanned ->
            if (spanned !is SpannableStringBuilder) return spanned
            // remove trailing line breaks
            val source: CharSequence = spanned
            // source is the same object as spanned, so each check sees the previous deletion. For
            // example, "a\n\n" becomes "a".
            while (source.endsWith('\n')) {
                spanned.delete(spanned.length - 1, spanned.length)
            }

            // search for fischer characters and insert their iconfont glyphs
            source.mapIndexedNotNull { index, character ->
                Product.Attribute.Default.fischerChars[character]?.let {
                    index to it
                }
            }.asReversed().forEach {
                // An empty range inserts the glyph in front of the matched character, which stays
                // in the text. All indices are collected before the first insert.
                spanned.replace(it.first, it.first, it.second)
                spanned.setSpan(
                    CustomTypefaceSpan(Product.Attribute.iconFont),
                    it.first,
                    it.first + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // replace all existing subscript spans with custom subscript spans
            spanned.getSpans(0, spanned.length, SubscriptSpan::class.java).forEach {
                // Read the positions before removing the span, because a removed span has no start
                // or end.
                val start = spanned.getSpanStart(it)
                val end = spanned.getSpanEnd(it)
                spanned.setSpan(CustomSubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanned.removeSpan(it)
            }
            // Applied last so the colour also covers the inserted glyphs.
            spanned.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextLighter)),
                0,
                spanned.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // return as [SpannedString]
            SpannedString.valueOf(source)
        }
}
