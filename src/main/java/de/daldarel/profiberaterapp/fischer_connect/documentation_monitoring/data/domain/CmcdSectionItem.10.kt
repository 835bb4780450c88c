package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class CmcdSectionItem(val type: Type) : Parcelable {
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

    /**
     * The carried value is the string id, not the constant name, so renaming a constant keeps the
     * id unchanged.
     */
    enum class SectionIds(val id: String) {
        Products("products"),
        PrePictures("prePictures"),
        PostPictures("postPictures"),
        Status("status"),
        ;
    }

    /**
     * Visibility defaults to true when not given.
     */
    @Parcelize
    data class CmcdSeparatorItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
    ) : CmcdSectionItem(Type.Separator)

    sealed interface IsMandatoryValueSet {
        val isSet: Boolean
        val isMandatory: Boolean
    }

    interface HasCmcdSiteRole {
        val siteRole: CmcdSiteRole

        fun clone(siteRole: CmcdSiteRole): CmcdSectionItem
    }

    sealed interface SectionContext: Parcelable {
        @Parcelize
        object Firestop : SectionContext

        /**
         * Parcelize requires ProtocolId to be parcelable.
         */
        @Parcelize
        class AssemblyProtocol(val protocolId: ProtocolId): SectionContext
    }
}
