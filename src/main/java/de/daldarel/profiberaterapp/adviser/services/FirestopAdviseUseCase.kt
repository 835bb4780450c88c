/*
 * Describes one fire-stop advice request, covering penetration, joint and facade parameters,
 * approval, ratings and PDF names, as a single immutable value. It can be converted to and from
 * JSON through Moshi and passed between Android components as a Parcelable. Each nested enum has a
 * small adapter object that writes the constant's name and maps strings back to constants. Any
 * string that is not listed falls back to that enum's last branch. Parceling writes the fields in
 * declaration order, and each nullable field is preceded by a presence flag. Reading back depends
 * on consuming the fields in exactly that same order.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

/**
 * Moshi generates the JSON adapter for this class. The enum fields are handled by the nested
 * adapter objects only if those objects are added to the Moshi builder. Without them, Moshi's
 * built-in enum handling needs exact constant names and fails on unknown ones.
 */
@JsonClass(generateAdapter = true)
data class FirestopAdviseUseCase(
    val penetrationPlacement: PenetrationPlacement?,
    val penetrationFloorWallType: PenetrationFloorWallType?,
    val penetrationOpeningSize: PenetrationOpeningSize?,
    val penetrationType: PenetrationType?,
    val penetrationPipeMaterial: PenetrationPipeMaterial?,
    val penetrationInsulationMaterial: PenetrationInsulationMaterial?,
    val penetrationPipeDiameterMin: Float?,
    val penetrationSecondaryAttribute: SecondaryAttribute?,
    val jointType: JointType?,
    val jointSubstrate1: Substrate?,
    val jointSubstrate2: Substrate?,
    val jointMovement: Movement?,
    val jointWidth: Float?,
    val jointSecondaryAttribute: SecondaryAttribute?,
    val facadeType: FacadeType?,
    val facadeMovement: Movement?,
    val facadeGapWidth: Float?,
    val adviseType: AdviseType?,
    val application: String?,
    val approval: Approval?,
    val feRating: Float?,
    val tiRating: Float?,
    val pdfNames: List<String>?
) : Parcelable {
    /**
     * Has one constant, and its fromJson ignores the input, so any JSON string, including "FALSE",
     * reads as TRUE.
     */
    @JsonClass(generateAdapter = false)
    enum class True {
        TRUE;
        object TrueAdapter {
            @FromJson fun fromJson(x: String) = TRUE
            @ToJson fun toJson(value: True) = "TRUE"
        }
    }
    
    /**
     * The fromJson mapping is case sensitive. "FLOOR" gives FLOOR, while "floor", "" or any other
     * text gives WALL.
     */
    @JsonClass(generateAdapter = false)
    enum class PenetrationPlacement {
        FLOOR, WALL;
        object PenetrationPlacementAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "FLOOR" -> FLOOR; else -> WALL }
            @ToJson fun toJson(value: PenetrationPlacement) = value.name
        }
    }
    
    /**
     * Only COMBINED and FLEXIBLE are matched explicitly. Every other string, known or not, becomes
     * RIGID.
     */
    @JsonClass(generateAdapter = false)
    enum class PenetrationFloorWallType {
        COMBINED, FLEXIBLE, RIGID;
        object PenetrationFloorWallTypeAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "COMBINED" -> COMBINED; "FLEXIBLE" -> FLEXIBLE; else -> RIGID }
            @ToJson fun toJson(value: PenetrationFloorWallType) = value.name
        }
    }
    
    /**
     * Any value other than "FIT_TO_PENETRANT" becomes LARGE_OPENING.
     */
    @JsonClass(generateAdapter = false)
    enum class PenetrationOpeningSize {
        FIT_TO_PENETRANT, LARGE_OPENING;
        object PenetrationOpeningSizeAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "FIT_TO_PENETRANT" -> FIT_TO_PENETRANT; else -> LARGE_OPENING }
            @ToJson fun toJson(value: PenetrationOpeningSize) = value.name
        }
    }
    
    /**
     * The fallback is NO_PENETRANT rather than the last declared constant. For example, "MIXED"
     * maps to MIXED, but "mixed" maps to NO_PENETRANT.
     */
    @JsonClass(generateAdapter = false)
    enum class PenetrationType {
        BUSWAYS, CABLE_TRAY, COMBUSTIBLE_PIPE, ELECTRIC_CABLES, HVAC_DUCT, INSULATED_PIPE, METALLIC_PIPE, NO_PENETRANT, MIXED;
        object PenetrationTypeAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "BUSWAYS" -> BUSWAYS; "CABLE_TRAY" -> CABLE_TRAY; "COMBUSTIBLE_PIPE" -> COMBUSTIBLE_PIPE; "ELECTRIC_CABLES" -> ELECTRIC_CABLES; "HVAC_DUCT" -> HVAC_DUCT; "INSULATED_PIPE" -> INSULATED_PIPE; "METALLIC_PIPE" -> METALLIC_PIPE; "MIXED" -> MIXED; else -> NO_PENETRANT }
            @ToJson fun toJson(value: PenetrationType) = value.name
        }
    }
    
    /**
     * Unmatched strings become STEEL_COPPER. So a misspelled "STEAL" is read as STEEL_COPPER, not
     * STEEL.
     */
    @JsonClass(generateAdapter = false)
    enum class PenetrationPipeMaterial {
        ABS, COPPER, CPVC, HDPE, MLC, NONMETALLIC_CONDUIT, PE, PP, PVDF, PVC, STEEL, STEEL_COPPER;
        object PenetrationPipeMaterialAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "ABS" -> ABS; "COPPER" -> COPPER; "CPVC" -> CPVC; "HDPE" -> HDPE; "MLC" -> MLC; "NONMETALLIC_CONDUIT" -> NONMETALLIC_CONDUIT; "PE" -> PE; "PP" -> PP; "PVDF" -> PVDF; "PVC" -> PVC; "STEEL" -> STEEL; else -> STEEL_COPPER }
            @ToJson fun toJson(value: PenetrationPipeMaterial) = value.name
        }
    }
    
    /**
     * Unmatched strings become STONE_WOOL.
     */
    @JsonClass(generateAdapter = false)
    enum class PenetrationInsulationMaterial {
        AB_PVC_FOAM, GLASS_FIBER, RUBBER_TYPE_INSULATION, STONE_WOOL;
        object PenetrationInsulationMaterialAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "AB_PVC_FOAM" -> AB_PVC_FOAM; "GLASS_FIBER" -> GLASS_FIBER; "RUBBER_TYPE_INSULATION" -> RUBBER_TYPE_INSULATION; else -> STONE_WOOL }
            @ToJson fun toJson(value: PenetrationInsulationMaterial) = value.name
        }
    }
    
    /**
     * This enum is shared by penetrationSecondaryAttribute and jointSecondaryAttribute, so one
     * adapter serves both fields. Unmatched strings become WATER_PERMEABILITY.
     */
    @JsonClass(generateAdapter = false)
    enum class SecondaryAttribute {
        AIR_PERMEABILITY, AIR_WATER_PERMEABILITY, WATER_PERMEABILITY;
        object SecondaryAttributeAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "AIR_PERMEABILITY" -> AIR_PERMEABILITY; "AIR_WATER_PERMEABILITY" -> AIR_WATER_PERMEABILITY; else -> WATER_PERMEABILITY }
            @ToJson fun toJson(value: SecondaryAttribute) = value.name
        }
    }
    
    /**
     * Unmatched strings become WALL_WALL.
     */
    @JsonClass(generateAdapter = false)
    enum class JointType {
        BOTTOM_OF_WALL, FLOOR_FLOOR, FLOOR_WALL, HEAD_OF_WALL, WALL_WALL;
        object JointTypeAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "BOTTOM_OF_WALL" -> BOTTOM_OF_WALL; "FLOOR_FLOOR" -> FLOOR_FLOOR; "FLOOR_WALL" -> FLOOR_WALL; "HEAD_OF_WALL" -> HEAD_OF_WALL; else -> WALL_WALL }
            @ToJson fun toJson(value: JointType) = value.name
        }
    }
    
    /**
     * This enum is used for both jointSubstrate1 and jointSubstrate2. Unmatched strings become
     * WOOD.
     */
    @JsonClass(generateAdapter = false)
    enum class Substrate {
        CONCRETE, DRYWALL, STEEL, WOOD;
        object JointSubstrateAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "CONCRETE" -> CONCRETE; "DRYWALL" -> DRYWALL; "STEEL" -> STEEL; else -> WOOD }
            @ToJson fun toJson(value: Substrate) = value.name
        }
    }
    
    /**
     * This enum is shared by jointMovement and facadeMovement. Anything other than "DYNAMIC"
     * becomes STATIC.
     */
    @JsonClass(generateAdapter = false)
    enum class Movement {
        DYNAMIC, STATIC;
        object JointMovementAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "DYNAMIC" -> DYNAMIC; else -> STATIC }
            @ToJson fun toJson(value: Movement) = value.name
        }
    }
    
    /**
     * Anything other than "CURTAIN_WALL" becomes RAIN_SCREEN.
     */
    @JsonClass(generateAdapter = false)
    enum class FacadeType {
        CURTAIN_WALL, RAIN_SCREEN;
        object FacadeTypeAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "CURTAIN_WALL" -> CURTAIN_WALL; else -> RAIN_SCREEN }
            @ToJson fun toJson(value: FacadeType) = value.name
        }
    }
    
    /**
     * Unmatched strings become FACADE.
     */
    @JsonClass(generateAdapter = false)
    enum class AdviseType {
        PENETRATION, JOINTS, FACADE;
        object AdviseTypeAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "PENETRATION" -> PENETRATION; "JOINTS" -> JOINTS; else -> FACADE }
            @ToJson fun toJson(value: AdviseType) = value.name
        }
    }
    
    /**
     * Unmatched strings become UL.
     */
    @JsonClass(generateAdapter = false)
    enum class Approval {
        ASFP_TGD19, CERTIFIRE, ETA, UL;
        object ApprovalAdapter {
            @FromJson fun fromJson(x: String) = when(x) { "ASFP_TGD19" -> ASFP_TGD19; "CERTIFIRE" -> CERTIFIRE; "ETA" -> ETA; else -> UL }
            @ToJson fun toJson(value: Approval) = value.name
        }
    }
    
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0
    /**
     * The write order here must exactly match the constructor argument order read in
     * createFromParcel. Adding, removing or reordering a field on only one side shifts every later
     * read. Enums travel as their name strings, not ordinals, so reordering the constants does not
     * break a parcel that is read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag: 0 = null, 1 = value follows
        if (penetrationPlacement == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(penetrationPlacement.name) }
        if (penetrationFloorWallType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(penetrationFloorWallType.name) }
        if (penetrationOpeningSize == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(penetrationOpeningSize.name) }
        if (penetrationType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(penetrationType.name) }
        if (penetrationPipeMaterial == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(penetrationPipeMaterial.name) }
        if (penetrationInsulationMaterial == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(penetrationInsulationMaterial.name) }
        // The three Float fields use a flag and writeFloat. For example, null writes just the int
        // 0, while 12.5f writes 1 followed by 12.5.
        if (penetrationPipeDiameterMin == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeFloat(penetrationPipeDiameterMin) }
        if (penetrationSecondaryAttribute == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(penetrationSecondaryAttribute.name) }
        if (jointType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(jointType.name) }
        if (jointSubstrate1 == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(jointSubstrate1.name) }
        if (jointSubstrate2 == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(jointSubstrate2.name) }
        if (jointMovement == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(jointMovement.name) }
        if (jointWidth == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeFloat(jointWidth) }
        if (jointSecondaryAttribute == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(jointSecondaryAttribute.name) }
        if (facadeType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(facadeType.name) }
        if (facadeMovement == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(facadeMovement.name) }
        if (facadeGapWidth == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeFloat(facadeGapWidth) }
        if (adviseType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(adviseType.name) }
        // No presence flag is written here, because Parcel.writeString accepts null and readString
        // returns it as null. The matching read must therefore not consume a flag int.
        dest.writeString(application)
        if (approval == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(approval.name) }
        if (feRating == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeFloat(feRating) }
        if (tiRating == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeFloat(tiRating) }
        // writeStringList accepts a null list, and createStringArrayList returns null for it. This
        // gives pdfNames a null round trip without a flag.
        dest.writeStringList(pdfNames)
    }
    
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<FirestopAdviseUseCase> {
        /**
         * Kotlin evaluates constructor arguments left to right, so each readInt/readString pair
         * consumes the parcel in the order writeToParcel produced. A flag of 1 followed by an
         * unknown name makes valueOf throw IllegalArgumentException. A null string after flag 1
         * makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel) = FirestopAdviseUseCase(
            if (parcel.readInt() == 0) null else PenetrationPlacement.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else PenetrationFloorWallType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else PenetrationOpeningSize.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else PenetrationType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else PenetrationPipeMaterial.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else PenetrationInsulationMaterial.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else { parcel.readFloat() },
            if (parcel.readInt() == 0) null else SecondaryAttribute.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else JointType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else Substrate.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else Substrate.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else Movement.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else { parcel.readFloat() },
            if (parcel.readInt() == 0) null else SecondaryAttribute.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else FacadeType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else Movement.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else { parcel.readFloat() },
            if (parcel.readInt() == 0) null else AdviseType.valueOf(parcel.readString()!!),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Approval.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else { parcel.readFloat() },
            if (parcel.readInt() == 0) null else { parcel.readFloat() },
            parcel.createStringArrayList()
        )
        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int) = arrayOfNulls<FirestopAdviseUseCase>(size)
    }
}
