/*
 * Builds a product's catalog information and moves it between Android components. A
 * Moshi-generated adapter fills the primary constructor straight from JSON, while the public
 * secondary constructor assembles the same fields from raw text, media and document lists,
 * choosing entries by output type and name convention. The Parcelable code writes each nullable
 * section behind a 0/1 presence flag and each list behind its size, and the private Parcel
 * constructor reads them back in exactly that order, so the two must always change together.
 * Companion helpers filter media and sort it by its position in a name-convention list.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.util.moshi.adapters.TextListEntry
import de.daldarel.profiberaterapp.util.moshi.adapters.getTextValue
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class ProductInformation(
    val advantages: NamedLists?,
    val applications: NamedLists?,
    val properties: NamedLists?,
    val features: NamedLists?,
    val materials: BuildingMaterials?,
    val operatingPrinciple: NamedLists?,
    val videos: List<MediaItem.YoutubeVideo>,
    val images: List<MediaItem.Image>,
    val permissionLogos: List<MediaItem.Image>,
    val assemblyImages: List<List<MediaItem.Image>>,
    val assemblyManuals: List<Document>,
    val permissions: List<Document>,
    val additionalDocuments: List<Document>
) : Parcelable {

    /**
     * Each text section is wrapped in NamedLists or BuildingMaterials even when texts is null, so
     * those six fields are never null when built here; only JSON or parcel input can yield null
     * sections. Assembly manuals come from additionalDocuments, and additionalDocuments still
     * keeps every PDF, manuals included.
     */
    constructor(
        media: List<MediaInfo>?,
        texts: List<TextListEntry>?,
        assemblyMedia: List<AssemblyMedia>?,
        additionalDocuments: List<Document>?,
        permissions: List<Document>?
    ) : this(
        NamedLists(texts?.getTextValue("KAT_VORTEILNUTZEN")),
        NamedLists(texts?.getTextValue("KAT_ANWENDUNG_GEN")),
        NamedLists(texts?.getTextValue("EIGENSCHAFTENGEN")),
        NamedLists(texts?.getTextValue("POCTOPFEATURESGEN")),
        BuildingMaterials(texts?.getTextValue("KAT_BAUSTOFF_GEN")),
        NamedLists(texts?.getTextValue("KAT_FUNKTION")),
        videosOfType(media, videoOutputType, videoNameConventions),
        imagesOfType(media, largeImageOutputType, galleryImageNameConventions),
        imagesOfType(media, largeImageOutputType, permissionLogoNameConventions),
        assemblyMedia?.map {
            // Each assembly group keeps only its "PP" entries as aspect-fill remote images, a null
            // media list becomes empty, and groups left empty are dropped; for example, groups
            // [[PP, IS], [IS]] become [[image]].
            it.media?.mapNotNull { media ->
                if (media.outputType == "PP")
                    MediaItem.Image.Remote(
                        media.url,
                        ScaleTreatment.ASPECT_FILL
                    )
                else null
            } ?: emptyList()
        }?.filter { it.isNotEmpty() } ?: emptyList(),
        documentsOfType(additionalDocuments, pdfOutputType, assemblyInstructionNameConventions),
        permissions?.filter { it.outputType == pdfOutputType } ?: emptyList(),
        additionalDocuments?.filter { it.outputType == pdfOutputType } ?: emptyList()
    )

    /**
     * Reads fields in the same order writeToParcel wrote them, and each nullable section starts
     * with a flag where 0 means null; if the order drifts, every later read is misaligned.
     */
    private constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else NamedLists.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else NamedLists.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else NamedLists.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else NamedLists.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else parcelableCreator<BuildingMaterials>().createFromParcel(source),
        if (source.readInt() == 0) null else NamedLists.CREATOR.createFromParcel(source),
        source.readInt().let { size ->
            ArrayList<MediaItem.YoutubeVideo>(size).apply {
                // Videos are read with their CREATOR directly, matching the write side that calls
                // writeToParcel on each video without a class header.
                repeat(size) { add(MediaItem.YoutubeVideo.CREATOR.createFromParcel(source)) }
            }
        },
        source.readInt().let { size ->
            ArrayList<MediaItem.Image>(size).apply {
                // Images were written with writeParcelable, which stores the concrete class, so
                // subtypes such as Image.Remote can be restored; the !! throws if a null entry is
                // read.
                repeat(size) { add(source.readParcelable(ProductInformation::class.java.classLoader)!!) }
            }
        },
        source.readInt().let { size ->
            ArrayList<MediaItem.Image>(size).apply {
                repeat(size) { add(source.readParcelable(ProductInformation::class.java.classLoader)!!) }
            }
        },
        source.readInt().let { size ->
            ArrayList<List<MediaItem.Image>>(size).apply {
                repeat(size) {
                    // Each inner list carries its own size before its images, so [[a, b], [c]] is
                    // laid out as 2, 2, a, b, 1, c.
                    val sublistCapacity = source.readInt()
                    add(
                        ArrayList<MediaItem.Image>(sublistCapacity).apply {
                            repeat(sublistCapacity) {
                                add(source.readParcelable(ProductInformation::class.java.classLoader)!!)
                            }
                        }
                    )
                }
            }
        },
        source.readInt().let { size ->
            ArrayList<Document>(size).apply {
                // Documents use the parcelize creator with no class header, mirroring
                // Document.writeToParcel on the write side.
                repeat(size) { add(parcelableCreator<Document>().createFromParcel(source)) }
            }
        },
        source.readInt().let { size ->
            ArrayList<Document>(size).apply {
                repeat(size) { add(parcelableCreator<Document>().createFromParcel(source)) }
            }
        },
        source.readInt().let { size ->
            ArrayList<Document>(size).apply {
                repeat(size) { add(parcelableCreator<Document>().createFromParcel(source)) }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The let block returns Unit, which is never null, so the elvis branch writes 0 only when
        // the section itself is null.
        advantages?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        applications?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        properties?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        features?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        materials?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        operatingPrinciple?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        // Videos and documents are written bare and images via writeParcelable; each choice must
        // match the reader in the Parcel constructor.
        writeInt(videos.size)
        videos.forEach { it.writeToParcel(this, flags) }
        writeInt(images.size)
        images.forEach { writeParcelable(it, flags) }
        writeInt(permissionLogos.size)
        permissionLogos.forEach { writeParcelable(it, flags) }
        writeInt(assemblyImages.size)
        assemblyImages.forEach {
            writeInt(it.size)
            it.forEach { image -> writeParcelable(image, flags) }
        }
        writeInt(assemblyManuals.size)
        assemblyManuals.forEach { it.writeToParcel(this, flags) }
        writeInt(permissions.size)
        permissions.forEach { it.writeToParcel(this, flags) }
        writeInt(additionalDocuments.size)
        additionalDocuments.forEach { it.writeToParcel(this, flags) }
    }

    companion object {
        /**
         * videoOutputType and thumbnailOutputType share the same code, and largeImageOutputType
         * equals the literal used for assembly media in the secondary constructor.
         */
        const val largeImageOutputType = "PP"
        const val thumbnailOutputType = "IS"
        const val videoOutputType = "IS"
        const val pdfOutputType = "IP"

        /**
         * The order of each convention list sets display order, because mediaOfType sorts matches
         * by their index in it.
         */
        val videoNameConventions = listOf("MOV")

        val galleryImageNameConventions = listOf(
            "P_P_P", "P_P_F", "P_P_U", "P_G_F", "P_G_U", "P_DYN_F", "P_DYN_U", "P_V_F", "P_V_U",
            "A_I_01", "A_I_02"
        )

        /**
         * "ZI_B_01_N" appears twice; indexOf returns the first position, so the repeat does not
         * change ordering.
         */
        val permissionLogoNameConventions = listOf(
            "ZI_ETA_N", "ZI_Z_01_N", "ZI_ICC_01_N", "ZI_B_01_N", "L_N", "ZI_V_01_N", "ZI_FMS_01_N",
            "ZI_FMS_02_N", "ZI_B_01_N", "ZI_A_01_N"
        )
        val assemblyInstructionNameConventions = listOf("MA_01_F", "MA_01_U")
        val lineDrawingNameConventions = listOf("PF_EB_F", "PF_EB_U", "PF_S_01_F", "PF_S_01_U", "PF_S_02_F", "PF_S_02_U")
        val loadTableNameConventions = listOf("LT_01_F", "LT_01_U")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductInformation> {
            override fun createFromParcel(source: Parcel) = ProductInformation(source)

            override fun newArray(size: Int): Array<ProductInformation?> = arrayOfNulls(size)
        }

        /**
         * The scale treatment is chosen per entry from its own name convention rather than fixed
         * for the whole list.
         */
        fun imagesOfType(
            media: List<MediaInfo>?,
            outputType: String,
            nameConventions: List<String>
        ): List<MediaItem.Image> = mediaOfType(media, outputType, nameConventions) {
            MediaItem.Image.Remote(
                url,
                ScaleTreatment.forNameConvention(nameConvention)
            )
        }

        fun videosOfType(
            media: List<MediaInfo>?,
            outputType: String,
            nameConventions: List<String>
        ): List<MediaItem.YoutubeVideo> = mediaOfType(media, outputType, nameConventions) {
            // Entries without a description return null from create and are dropped from the
            // result.
            description?.let { MediaItem.YoutubeVideo(url, it) }
        }

        /**
         * Documents are passed through unchanged, so they are only filtered and reordered.
         */
        fun documentsOfType(
            documents: List<Document>?,
            outputType: String,
            nameConventions: List<String>
        ): List<Document> = mediaOfType(documents, outputType, nameConventions) { this }

        // Keeps matching entries in the order of the given name conventions; entries mapped to null are dropped
        private fun <M : MediaBase, T> mediaOfType(
            media: List<M>?,
            outputType: String,
            nameConventions: List<String>,
            create: M.() -> T?
        ): List<T> {
            // Each kept item is paired with its name convention so the sort can use its index, and
            // a null media list gives an empty result. sortedBy is stable, so conventions [A, B]
            // with input [B1, A1, C1, B2] give [A1, B1, B2].
            return media?.mapNotNull {
                if (it.outputType == outputType && nameConventions.contains(it.nameConvention))
                    it.create()?.to(it.nameConvention)
                else null
            }?.sortedBy { nameConventions.indexOf(it.second) }?.map { it.first } ?: emptyList()
        }
    }
}
