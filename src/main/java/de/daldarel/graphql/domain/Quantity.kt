package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Pagina limit for each page
 */
@Parcelize
@JvmInline
value class Quantity(val value: Int) : Parcelable
