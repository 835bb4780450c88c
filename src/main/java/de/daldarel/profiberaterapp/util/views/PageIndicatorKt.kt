/*
 * Anko-style builders that create a PageIndicator, add it to the enclosing view manager and
 * optionally configure it with a lambda.
 */
@file:JvmName("PageIndicatorKt")

package de.daldarel.profiberaterapp.util.views

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

/**
 * Delegates to the lambda overload with an empty configuration block.
 */
fun ViewManager.pageIndicator(
        theme: Int = 0
): PageIndicator = pageIndicator(theme) {}

fun ViewManager.pageIndicator(
        theme: Int = 0,
        func: PageIndicator.() -> Unit
): PageIndicator {

    return ankoView({ PageIndicator(it) }, theme, func)
}
