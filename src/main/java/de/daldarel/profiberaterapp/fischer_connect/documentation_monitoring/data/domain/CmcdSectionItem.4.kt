package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import kotlinx.parcelize.Parcelize

/**
 * Each subclass passes one fixed Type; CdPictureItem always reports Picture.
 */
sealed class CmcdSectionItem(
    val type: Type,
) : Parcelable {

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
        Fallback
    }

    @Parcelize
    data class CdPictureItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,

        val displayName: DisplayName,
        val available: Available?,
        val pictureUri: (() -> Uri)? = null,
        val selected: Boolean = false
    ) : CmcdSectionItem(Type.Picture) {

        /**
         * Builds the address from the section context alone; the pictureUri property is not
         * consulted here.
         */
        fun pictureUri(sectionContext: SectionContext): Uri {
            // Used as an expression with no else branch, so every SectionContext kind must have a
            // branch here.
            return when (sectionContext) {
                is SectionContext.AssemblyProtocol -> protocolPictureUri(sectionContext.protocolId.value)
                SectionContext.Firestop -> firestopPictureUri()
            }
        }

        private fun protocolPictureUri(protocolId: String): Uri {
            return Uri.parse(
                "https://api.vendor.example/profiapp/v1/cd/protocols" +
                        "/$protocolId/parameter/${id.value}/picture"
            )
        }

        /**
         * Firestop media is addressed by the parameter id only, so items with the same id share
         * one picture.
         */
        private fun firestopPictureUri(): Uri {
            return Uri.parse(
                "https://api.vendor.example/profiapp/v1/cd/firestop/media/${id.value}"
            )
        }
    }

}
