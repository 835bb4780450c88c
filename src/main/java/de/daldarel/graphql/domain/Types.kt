/*
 * Steps a Page forward by returning a new Page whose value is one higher.
 */
package de.daldarel.graphql.domain

/**
 * Silences the warning that inlining a function without lambda parameters brings little benefit.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Page.increment(): Page = Page(value = value + 1)
