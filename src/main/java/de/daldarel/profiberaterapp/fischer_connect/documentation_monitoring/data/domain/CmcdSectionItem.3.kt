package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.Parcelize

sealed class CmcdSectionItem : Parcelable {
    /**
     * Set per subclass through the super constructor call, outside the primary constructor, so
     * data-class equals, copy and Parcelize never carry it; construction restores it.
     */
    protected val type: Type

    protected constructor(type: Type) {
        this.type = type
    }

    /**
     * The site role stays FALLBACK until clone assigns another.
     */
    @Parcelize
    data class CdFirestopStatusItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val value: String,
        val number: Number,
        val enumValues: List<CmcdParameterEnum>,
        override val siteRole: CmcdSiteRole = CmcdSiteRole.FALLBACK
    ) : CmcdSectionItem(Type.FirestopStatus), HasCmcdSiteRole {
        /**
         * Returns a copy with all other fields unchanged, leaving the original's role intact.
         */
        override fun clone(siteRole: CmcdSiteRole): CmcdSectionItem {
            return this.copy(siteRole = siteRole)
        }
    }

    @Parcelize
    data class CdHintItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName?
    ) : CmcdSectionItem(Type.Hint)

    enum class Type: HasAsEnumValue {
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
        Fallback
    }

    /**
     * Only items whose site role can be reassigned; CdHintItem has none.
     */
    interface HasCmcdSiteRole {
        val siteRole: CmcdSiteRole
        fun clone(siteRole: CmcdSiteRole): CmcdSectionItem
    }

}
