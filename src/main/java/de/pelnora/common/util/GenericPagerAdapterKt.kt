/*
 * Gives both pager types one genericAdapter builder, which hands createAdapter a
 * GenericPagerAdapter factory, an == equality check, the caller's block and the pager itself, then
 * sets the result as the pager's adapter.
 */
@file:JvmName("GenericPagerAdapterKt")

package de.pelnora.common.util

import de.pelnora.common.util.extensions._CrashWorkaroundViewPager

import org.jetbrains.anko.support.v4._ViewPager

fun <T : Any> _ViewPager.genericAdapter(block: SimpleAdapter<T>.(_ViewPager) -> Unit) {
    // The factory ignores its second argument, so GenericPagerAdapter never receives it.
    adapter = createAdapter(
            { items, _, itemViewType, cellView -> GenericPagerAdapter(items, itemViewType, cellView) },
            { first, second -> first == second },
            block,
            this)
}

fun <T : Any> _CrashWorkaroundViewPager.genericAdapter(block: SimpleAdapter<T>.(_CrashWorkaroundViewPager) -> Unit) {
    adapter = createAdapter(
            { items, _, itemViewType, cellView -> GenericPagerAdapter(items, itemViewType, cellView) },
            { first, second -> first == second },
            block,
            this)
}
