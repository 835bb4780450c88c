/*
 * Wraps one CmcdSectionItem as a parcelable table column; as an inline value class it carries just
 * the item where used unboxed.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@Parcelize
@JvmInline
value class FlexibleTableColumn(val item: CmcdSectionItem) : Parcelable
