/*
 * Wraps a parcelable page list and adds two Context helpers that turn an optional unit or display
 * name into text through stringByName.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.content.Context
import android.os.Parcelable

import de.pelnora.common.util.extensions.stringByName
import kotlinx.parcelize.Parcelize

/**
 * A protocol as Pageable.PageableProtocol shows it: its pages only.
 */
@Parcelize
data class Protocol(val pages: List<Page>) : Parcelable

/**
 * A null receiver, or in displayName a null displayName, falls back to SystemUnit.Metrical's
 * display name.
 */
fun IsUnit?.description(context: Context): String {
    return context.stringByName(this?.description ?: SystemUnit.Metrical.displayName.value)
}

fun HasDisplayName?.displayName(context: Context): String {
    return context.stringByName(this?.displayName?.value ?: SystemUnit.Metrical.displayName.value)
}
