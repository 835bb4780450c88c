/*
 * Maps FirestopAdviseUseCase to and from a flat JSON object of 23 optional properties:
 * penetration, joint and facade details plus advise type, application, approval, two ratings and a
 * list of PDF names. Moshi resolves one adapter per property type at construction, and properties
 * of the same type share that adapter. fromJson fills 23 local variables while walking the object,
 * then passes them positionally to the constructor. toJson writes every key in the same order as
 * the options list. No property is required, so an empty object {} parses into a use case with
 * every field null.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.AdviseType
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.Approval
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.FacadeType
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.JointType
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.Movement
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.PenetrationFloorWallType
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.PenetrationInsulationMaterial
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.PenetrationOpeningSize
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.PenetrationPipeMaterial
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.PenetrationPlacement
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.PenetrationType
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.SecondaryAttribute
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase.Substrate

/**
 * Moshi JSON adapter for [FirestopAdviseUseCase].
 */
class FirestopAdviseUseCaseJsonAdapter (moshi: Moshi) : JsonAdapter<FirestopAdviseUseCase>() {
    /**
     * Each name's position is the index selectName returns, so this list and the when branches in
     * fromJson must stay in step; for example "jointWidth" is index 12 and lands in jointWidth.
     * Inserting a name in the middle shifts every later index, and each of those branches would
     * then need renumbering.
     */
    private val options : JsonReader.Options = JsonReader.Options.of("penetrationPlacement", "penetrationFloorWallType", "penetrationOpeningSize", "penetrationType", "penetrationPipeMaterial", "penetrationInsulationMaterial", "penetrationPipeDiameterMin", "penetrationSecondaryAttribute", "jointType", "jointSubstrate1", "jointSubstrate2", "jointMovement", "jointWidth", "jointSecondaryAttribute", "facadeType", "facadeMovement", "facadeGapWidth", "adviseType", "application", "approval", "feRating", "tiRating", "pdfNames")
    /**
     * The last argument names the first property that uses the adapter; Moshi puts it into the
     * error message when it cannot find an adapter for the type.
     */
    private val nullablePenetrationPlacementAdapter : JsonAdapter<PenetrationPlacement?> = moshi.adapter(PenetrationPlacement::class.java, emptySet(), "penetrationPlacement")
    private val nullablePenetrationFloorWallTypeAdapter : JsonAdapter<PenetrationFloorWallType?> = moshi.adapter(PenetrationFloorWallType::class.java, emptySet(), "penetrationFloorWallType")
    private val nullablePenetrationOpeningSizeAdapter : JsonAdapter<PenetrationOpeningSize?> = moshi.adapter(PenetrationOpeningSize::class.java, emptySet(), "penetrationOpeningSize")
    private val nullablePenetrationTypeAdapter : JsonAdapter<PenetrationType?> = moshi.adapter(PenetrationType::class.java, emptySet(), "penetrationType")
    private val nullablePenetrationPipeMaterialAdapter : JsonAdapter<PenetrationPipeMaterial?> = moshi.adapter(PenetrationPipeMaterial::class.java, emptySet(), "penetrationPipeMaterial")
    private val nullablePenetrationInsulationMaterialAdapter : JsonAdapter<PenetrationInsulationMaterial?> = moshi.adapter(PenetrationInsulationMaterial::class.java, emptySet(), "penetrationInsulationMaterial")
    /**
     * Float::class.javaObjectType asks for the boxed Float so the adapter can carry null. This one
     * adapter serves all five float properties: penetrationPipeDiameterMin, jointWidth,
     * facadeGapWidth, feRating and tiRating.
     */
    private val nullableFloatAdapter : JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "penetrationPipeDiameterMin")
    /**
     * Shared by penetrationSecondaryAttribute and jointSecondaryAttribute.
     */
    private val nullableSecondaryAttributeAdapter : JsonAdapter<SecondaryAttribute?> = moshi.adapter(SecondaryAttribute::class.java, emptySet(), "penetrationSecondaryAttribute")
    private val nullableJointTypeAdapter : JsonAdapter<JointType?> = moshi.adapter(JointType::class.java, emptySet(), "jointType")
    /**
     * Shared by jointSubstrate1 and jointSubstrate2, although the lookup label names only the
     * first.
     */
    private val nullableSubstrateAdapter : JsonAdapter<Substrate?> = moshi.adapter(Substrate::class.java, emptySet(), "jointSubstrate1")
    /**
     * Shared by jointMovement and facadeMovement.
     */
    private val nullableMovementAdapter : JsonAdapter<Movement?> = moshi.adapter(Movement::class.java, emptySet(), "jointMovement")
    private val nullableFacadeTypeAdapter : JsonAdapter<FacadeType?> = moshi.adapter(FacadeType::class.java, emptySet(), "facadeType")
    private val nullableAdviseTypeAdapter : JsonAdapter<AdviseType?> = moshi.adapter(AdviseType::class.java, emptySet(), "adviseType")
    private val nullableStringAdapter : JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "application")
    private val nullableApprovalAdapter : JsonAdapter<Approval?> = moshi.adapter(Approval::class.java, emptySet(), "approval")
    /**
     * Types.newParameterizedType builds the List<String> type at runtime, since List::class.java
     * alone would not carry the String element type.
     */
    private val nullableListOfStringAdapter : JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "pdfNames")

    override fun toString(): String {
        return "GeneratedJsonAdapter(FirestopAdviseUseCase)"
    }

    /**
     * Unlike the response adapter, nothing here throws for a missing key or a JSON null; both
     * simply leave the variable null. A key that appears twice keeps its last value, and keys
     * outside the options list are skipped, so extra fields in the input do not stop parsing.
     * Errors can still come from the field adapters, for example a value that a property's adapter
     * cannot read.
     */
    override fun fromJson(reader: JsonReader): FirestopAdviseUseCase {
        var penetrationPlacement: PenetrationPlacement? = null
        var penetrationFloorWallType: PenetrationFloorWallType? = null
        var penetrationOpeningSize: PenetrationOpeningSize? = null
        var penetrationType: PenetrationType? = null
        var penetrationPipeMaterial: PenetrationPipeMaterial? = null
        var penetrationInsulationMaterial: PenetrationInsulationMaterial? = null
        var penetrationPipeDiameterMin: Float? = null
        var penetrationSecondaryAttribute: SecondaryAttribute? = null
        var jointType: JointType? = null
        var jointSubstrate1: Substrate? = null
        var jointSubstrate2: Substrate? = null
        var jointMovement: Movement? = null
        var jointWidth: Float? = null
        var jointSecondaryAttribute: SecondaryAttribute? = null
        var facadeType: FacadeType? = null
        var facadeMovement: Movement? = null
        var facadeGapWidth: Float? = null
        var adviseType: AdviseType? = null
        var application: String? = null
        var approval: Approval? = null
        var feRating: Float? = null
        var tiRating: Float? = null
        var pdfNames: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> penetrationPlacement = nullablePenetrationPlacementAdapter.fromJson(reader)
                1 -> penetrationFloorWallType = nullablePenetrationFloorWallTypeAdapter.fromJson(reader)
                2 -> penetrationOpeningSize = nullablePenetrationOpeningSizeAdapter.fromJson(reader)
                3 -> penetrationType = nullablePenetrationTypeAdapter.fromJson(reader)
                4 -> penetrationPipeMaterial = nullablePenetrationPipeMaterialAdapter.fromJson(reader)
                5 -> penetrationInsulationMaterial = nullablePenetrationInsulationMaterialAdapter.fromJson(reader)
                // The value is read as a double and cast to Float, so 0.1 becomes the nearest
                // float value, and a magnitude such as 1e39 overflows to infinity, which a
                // non-lenient reader rejects.
                6 -> penetrationPipeDiameterMin = nullableFloatAdapter.fromJson(reader)
                7 -> penetrationSecondaryAttribute = nullableSecondaryAttributeAdapter.fromJson(reader)
                8 -> jointType = nullableJointTypeAdapter.fromJson(reader)
                9 -> jointSubstrate1 = nullableSubstrateAdapter.fromJson(reader)
                10 -> jointSubstrate2 = nullableSubstrateAdapter.fromJson(reader)
                11 -> jointMovement = nullableMovementAdapter.fromJson(reader)
                12 -> jointWidth = nullableFloatAdapter.fromJson(reader)
                13 -> jointSecondaryAttribute = nullableSecondaryAttributeAdapter.fromJson(reader)
                14 -> facadeType = nullableFacadeTypeAdapter.fromJson(reader)
                15 -> facadeMovement = nullableMovementAdapter.fromJson(reader)
                16 -> facadeGapWidth = nullableFloatAdapter.fromJson(reader)
                17 -> adviseType = nullableAdviseTypeAdapter.fromJson(reader)
                18 -> application = nullableStringAdapter.fromJson(reader)
                19 -> approval = nullableApprovalAdapter.fromJson(reader)
                20 -> feRating = nullableFloatAdapter.fromJson(reader)
                21 -> tiRating = nullableFloatAdapter.fromJson(reader)
                22 -> pdfNames = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped first and
                    // then its whole value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, so their sequence must match the constructor's parameter
        // order. Swapping two neighbours of the same type, such as jointSubstrate1 and
        // jointSubstrate2, would still compile but exchange their values.
        return FirestopAdviseUseCase(penetrationPlacement, penetrationFloorWallType, penetrationOpeningSize, penetrationType, penetrationPipeMaterial, penetrationInsulationMaterial, penetrationPipeDiameterMin, penetrationSecondaryAttribute, jointType, jointSubstrate1, jointSubstrate2, jointMovement, jointWidth, jointSecondaryAttribute, facadeType, facadeMovement, facadeGapWidth, adviseType, application, approval, feRating, tiRating, pdfNames)
    }

    /**
     * Every key is written even when its value is null. The null goes to that property's adapter,
     * so whether it shows up as JSON null or is dropped depends on that adapter and on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: FirestopAdviseUseCase?) {
        if (value_ == null) {
            // Only the top-level value is rejected; callers that may hold a null use case must
            // wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output follows the options order, though fromJson accepts the keys in any order.
        writer.beginObject()
        writer.name("penetrationPlacement")
        nullablePenetrationPlacementAdapter.toJson(writer, value_.penetrationPlacement)
        writer.name("penetrationFloorWallType")
        nullablePenetrationFloorWallTypeAdapter.toJson(writer, value_.penetrationFloorWallType)
        writer.name("penetrationOpeningSize")
        nullablePenetrationOpeningSizeAdapter.toJson(writer, value_.penetrationOpeningSize)
        writer.name("penetrationType")
        nullablePenetrationTypeAdapter.toJson(writer, value_.penetrationType)
        writer.name("penetrationPipeMaterial")
        nullablePenetrationPipeMaterialAdapter.toJson(writer, value_.penetrationPipeMaterial)
        writer.name("penetrationInsulationMaterial")
        nullablePenetrationInsulationMaterialAdapter.toJson(writer, value_.penetrationInsulationMaterial)
        writer.name("penetrationPipeDiameterMin")
        nullableFloatAdapter.toJson(writer, value_.penetrationPipeDiameterMin)
        writer.name("penetrationSecondaryAttribute")
        nullableSecondaryAttributeAdapter.toJson(writer, value_.penetrationSecondaryAttribute)
        writer.name("jointType")
        nullableJointTypeAdapter.toJson(writer, value_.jointType)
        writer.name("jointSubstrate1")
        nullableSubstrateAdapter.toJson(writer, value_.jointSubstrate1)
        writer.name("jointSubstrate2")
        nullableSubstrateAdapter.toJson(writer, value_.jointSubstrate2)
        writer.name("jointMovement")
        nullableMovementAdapter.toJson(writer, value_.jointMovement)
        writer.name("jointWidth")
        nullableFloatAdapter.toJson(writer, value_.jointWidth)
        writer.name("jointSecondaryAttribute")
        nullableSecondaryAttributeAdapter.toJson(writer, value_.jointSecondaryAttribute)
        writer.name("facadeType")
        nullableFacadeTypeAdapter.toJson(writer, value_.facadeType)
        writer.name("facadeMovement")
        nullableMovementAdapter.toJson(writer, value_.facadeMovement)
        writer.name("facadeGapWidth")
        nullableFloatAdapter.toJson(writer, value_.facadeGapWidth)
        writer.name("adviseType")
        nullableAdviseTypeAdapter.toJson(writer, value_.adviseType)
        writer.name("application")
        nullableStringAdapter.toJson(writer, value_.application)
        writer.name("approval")
        nullableApprovalAdapter.toJson(writer, value_.approval)
        writer.name("feRating")
        nullableFloatAdapter.toJson(writer, value_.feRating)
        writer.name("tiRating")
        nullableFloatAdapter.toJson(writer, value_.tiRating)
        // If any property adapter throws, the names and values written before it stay in the
        // writer, and the object is left unclosed.
        writer.name("pdfNames")
        nullableListOfStringAdapter.toJson(writer, value_.pdfNames)
        writer.endObject()
    }
}
