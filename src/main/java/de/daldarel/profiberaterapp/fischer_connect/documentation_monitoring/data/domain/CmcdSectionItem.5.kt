package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.util.compose.gallery.Index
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
        Fallback
    }

    /**
     * This item's type is always Pictures, not Picture, however many ids it holds.
     */
    @Parcelize
    data class CdPicturesItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
        val pictureIds: List<PictureId>,
        val sectionContext: SectionContext? = null,
        val selectedIndex: Index? = null,
    ): CmcdSectionItem(Type.Pictures) {
        // Picture URLs depend on where the section lives; without a known context there are none
        fun pictureUrls(): List<String> {
            when (sectionContext) {
                is SectionContext.AssemblyProtocol -> {
                    // Each id maps to one URL in the same order, so a URL's position matches its
                    // picture's index in pictureIds. The smart cast works because sectionContext
                    // is a val.
                    return pictureIds.map { getProtocolPictureUrl(sectionContext.protocolId.value, it.value) }
                }
                is SectionContext.Firestop -> {
                    // Firestop URLs use only the picture id; nothing from the context goes into
                    // them.
                    return pictureIds.map { getFirestopPictureUrl(it.value) }
                }

                else -> return listOf()
            }
        }

        private fun getProtocolPictureUrl(
            protocolId: String,
            pictureId: String,
        ): String = "https://api.vendor.example/profiapp/v1/cd/protocols/$protocolId/pictures/$pictureId"

        private fun getFirestopPictureUrl(pictureId: String): String =
            "https://api.vendor.example/profiapp/v1/cd/firestop/pictures/$pictureId"
    }
}
