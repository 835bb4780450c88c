package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole

sealed class CmcdSectionItem(open val type: CmcdSectionItem.Type) : Parcelable {

    abstract val id: String

    abstract val isVisible: Boolean
    abstract val showForValues: List<ShowForValues>
    abstract val hideForValues: List<HideForValues>
    abstract val dependsOn: String

    val isHiddenByThisVisible: Boolean
        get() {
            // This when is exhaustive over the sealed subtypes and parameter data types, so adding
            // either one forces a new branch here.
            return when (this) {
                is CdFirestopPicturesItem -> true
                is CdFirestopProductsItem -> true
                is CdFirestopStatusItem -> true
                is CdHintItem -> true
                is CdImageItem -> true
                is CdPdfItem -> true
                is CdPictureItem -> true
                is CdPicturesItem -> true
                is CdSignatureItem -> true
                is CdTableItem -> true
                is CdTitleItem -> true
                is CmcdParameterItem -> when (dataType) {
                    CmcdParameterType.Date -> true
                    CmcdParameterType.DateTime -> true
                    CmcdParameterType.DropDown -> true
                    CmcdParameterType.Email -> true
                    CmcdParameterType.MultiDropDown -> true
                    CmcdParameterType.Number -> true
                    CmcdParameterType.Phone -> true
                    CmcdParameterType.PositiveInt -> true
                    CmcdParameterType.Select -> true
                    CmcdParameterType.String -> true
                    CmcdParameterType.Time -> true
                    CmcdParameterType.Text -> true
                    CmcdParameterType.URL -> true
                    CmcdParameterType.UUID -> true
                    CmcdParameterType.MonthYear -> true
                    CmcdParameterType.YesNo -> true
                    // Only Boolean parameters take visibility from their own value; every other
                    // data type and item kind always yields true.
                    CmcdParameterType.Boolean -> ynToBoolean()
                    CmcdParameterType.StrengthClass -> true
                    CmcdParameterType.UNIT -> true
                    CmcdParameterType.Fallback -> true
                }

                is CmcdSeparatorItem -> true
            }
        }

    fun findChanges(item: CmcdSectionItem): Boolean {
        // Never returns null. A null from a failed cast only comes in as new. A PdfItem with value
        // "a" compared to a non-PdfItem gives changed("a", null), which is true. If both values
        // are null, it gives false.
        fun <T> changed(old: T, new: T): Boolean? = when {
            old != new -> true
            else -> false
        }

        // An argument of another subtype counts as changed whenever this item's compared value is
        // non-null.
        return when (this) {
            // Any picture taken counts as a change
            is CdFirestopPicturesItem -> uriPictures(this).isNotEmpty()
            is CdFirestopProductsItem -> changed(
                productValues.toSet(),
                (item as? CdFirestopProductsItem)?.productValues?.toSet()
            )

            is CdFirestopStatusItem -> changed(
                value,
                (item as? CdFirestopStatusItem)?.value
            )

            is CdHintItem -> false
            is CdImageItem -> false
            is CdPdfItem -> changed(value, (item as? CdPdfItem)?.value)
            is CdPictureItem -> changed(available, (item as? CdPictureItem)?.available)
            is CdPicturesItem -> changed(
                pictureIds, (item as? CdPicturesItem)?.pictureIds
            )

            is CdSignatureItem -> changed(available, (item as? CdSignatureItem)?.available)
            is CdTableItem -> changed(
                columns.toTableMap(),
                (item as? CdTableItem)?.columns?.toTableMap()
            )

            is CmcdParameterItem -> changed(
                value,
                (item as? CmcdParameterItem)?.value
            )

            is CmcdSeparatorItem -> false
            is CdTitleItem -> false
        } == true
    }

    /**
     * Every subtype returns a new copy with only isVisible replaced. A new subtype must add a
     * branch.
     */
    fun copyVisibility(isVisible: Boolean): CmcdSectionItem = when (this) {
        is CdFirestopPicturesItem -> copy(isVisible = isVisible)
        is CdFirestopProductsItem -> copy(isVisible = isVisible)
        is CdFirestopStatusItem -> copy(isVisible = isVisible)
        is CdHintItem -> copy(isVisible = isVisible)
        is CdImageItem -> copy(isVisible = isVisible)
        is CdPdfItem -> copy(isVisible = isVisible)
        is CdPictureItem -> copy(isVisible = isVisible)
        is CdPicturesItem -> copy(isVisible = isVisible)
        is CdSignatureItem -> copy(isVisible = isVisible)
        is CdTableItem -> copy(isVisible = isVisible)
        is CmcdParameterItem -> copy(isVisible = isVisible)
        is CmcdSeparatorItem -> copy(isVisible = isVisible)
        is CdTitleItem -> copy(isVisible = isVisible)
    }

    /**
     * Items without HasCmcdSiteRole are returned as the same instance, and the role is ignored.
     */
    fun copySiteRole(siteRole: CmcdSiteRole): CmcdSectionItem =
        when (this) {
            is HasCmcdSiteRole -> clone(siteRole)
            else -> this
        }

    /**
     * Only parameter items take the value, and null is stored as given. Other items return
     * unchanged.
     */
    fun copyValue(value: String?): CmcdSectionItem = when (this) {
        is CmcdParameterItem -> copy(
            value = value
        )

        else -> this
    }

    interface HasCmcdSiteRole {
        fun clone(siteRole: CmcdSiteRole): CmcdSectionItem
        fun getSiteRole(): CmcdSiteRole
    }

    enum class Type : HasAsEnumValue {
        FirestopPictures,
        FirestopProducts,
        FirestopStatus,
        Hint,
        Image,
        Parameter,
        Pdf,
        Picture,
        Pictures,
        Separator,
        Signature,
        Table,
        Fallback,
    }
}
