/*
 * Wraps one String as a Parcelable inline value class, kept apart from other String-based
 * wrappers.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ArticleNumber(val value: String) : Parcelable
