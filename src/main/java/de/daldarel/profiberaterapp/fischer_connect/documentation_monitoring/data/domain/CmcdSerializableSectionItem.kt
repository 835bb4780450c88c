/*
 * Models each kind of item a template section can hold as one sealed hierarchy that works with
 * kotlinx.serialization and as an Android Parcelable. Every variant shares the same visibility
 * inputs: id, dependsOn, the show and hide value lists, and isVisible. Each variant also passes a
 * fixed Type constant to the base constructor, so code can branch on the kind through the type
 * field. Because that base property is @IgnoredOnParcel, a parcel holds only the subclass
 * constructor values. The subclass constructor supplies the type again when the item is read back.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import androidx.annotation.Keep
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Suppress turns off MagicNumber and unused warnings for the whole hierarchy. Each subclass
 * repeats Parcelize and Keep on itself.
 */
@Parcelize
@Keep
@Serializable
@Suppress("MagicNumber", "UNUSED")
sealed class CmcdSerializableSectionItem(
    @IgnoredOnParcel val type: Type,
) : Parcelable {

    /**
     * As an abstract property, id is declared in each subclass constructor. That makes it part of
     * that subclass's parcel and of its data-class equals and copy.
     */
    abstract val id: ParameterId
    /**
     * dependsOn and both value lists are nullable, so a variant may carry none of them. isVisible
     * is the only non-null visibility field, and every subclass defaults it to true.
     */
    abstract val dependsOn: DependsOn?
    abstract val showForValues: List<ShowForValues>?
    abstract val hideForValues: List<HideForValues>?
    abstract val isVisible: Boolean

    /**
     * allowUnitChange defaults to false when not given. Every other field except isVisible has no
     * default and must be supplied.
     */
    @Parcelize
    @Keep
    data class Parameter(
        override val id: ParameterId,
        val label: Label,
        val hint: String?,
        val value: String?,
        val unit: Unit?,
        val valueEditType: ValueEditType?,
        val valueType: ValueType?,
        val defaultValue: DefaultValue?,
        val cdProtocolId: CdProtocolId?,
        val allowUnitChange: Boolean = false,
        val maxDecimalPlaces: MaxDecimalPlaces?,
        val minimumValue: MinimumValue?,
        val maximumValue: MaximumValue?,
        val similarParameters: List<SimilarParameter>?,
        val selectableValues: List<SelectableValue>?,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
    ) : CmcdSerializableSectionItem(Type.Parameter)

    /**
     * Separator carries only the shared visibility fields and a required displayName.
     */
    @Parcelize
    @Keep
    data class Separator(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
    ) : CmcdSerializableSectionItem(Type.Separator)

    /**
     * PictureItem is the only variant that takes a ProtocolId instead of a CdProtocolId. columns
     * and rows are required, while width, label and hint may be null. It passes Type.Picture, not
     * Type.Pictures, and FirestopPictures uses it as its element type.
     */
    @Parcelize
    @Keep
    data class PictureItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: PictureDisplayName,
        val label: Label?,
        val hint: Hint?,
        val protocolId: ProtocolId,
        val columns: Columns,
        val rows: Rows,
        val width: Width?,
    ) : CmcdSerializableSectionItem(Type.Picture)

    /**
     * The SerialName keys label, labelStyle and filename stay fixed in the serialized form even if
     * these Kotlin property names change. labelStyleData defaults to null.
     */
    @Parcelize
    @Keep
    data class ImageItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
        @SerialName("label")
        val labelData: LocalizedString,
        @SerialName("labelStyle")
        val labelStyleData: LabelStyle? = null,
        @SerialName("filename")
        val fileName: FileName,
        val width: Int?,
    ) : CmcdSerializableSectionItem(Type.Image)

    /**
     * Unlike ImageItem, this filename property matches its serialized key as written, so it needs
     * no SerialName.
     */
    @Parcelize
    @Keep
    data class PdfItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val displayName: DisplayName,
        val hint: String?,
        val filename: FileName,
    ) : CmcdSerializableSectionItem(Type.Pdf)

    /**
     * The hint text is read from and written to the serialized key text, not hint.
     */
    @Parcelize
    @Keep
    data class Hint(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        @SerialName("text")
        val hint: String?,
        val icon: String?,
    ) : CmcdSerializableSectionItem(Type.Hint)

    /**
     * Unlike Parameter, this item requires a cdProtocolId, and it has no displayName or label.
     */
    @Parcelize
    @Keep
    data class FirestopStatusItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val cdProtocolId: CdProtocolId,
    ) : CmcdSerializableSectionItem(Type.FirestopStatus)

    /**
     * It has exactly the same fields as FirestopStatusItem. The two differ only by class and by
     * the Type constant each passes to the base.
     */
    @Parcelize
    @Keep
    data class FirestopProducts(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val cdProtocolId: CdProtocolId,
    ) : CmcdSerializableSectionItem(Type.FirestopProducts)

    /**
     * Each contained PictureItem carries its own id, dependsOn and show/hide rules, separate from
     * the ones on this container.
     */
    @Parcelize
    @Keep
    data class FirestopPictures(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        override val isVisible: Boolean = true,
        val containingPictures: List<PictureItem>,
    ) : CmcdSerializableSectionItem(Type.FirestopPictures)

    /**
     * The constants are listed alphabetically, except Fallback, which comes last. Enum ordinals
     * follow this listing, so moving a constant changes its ordinal.
     */
    enum class Type : HasAsEnumValue {
        // Each subclass passes one of these nine: FirestopPictures, FirestopProducts,
        // FirestopStatus, Hint, Image, Parameter, Pdf, Picture or Separator.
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
