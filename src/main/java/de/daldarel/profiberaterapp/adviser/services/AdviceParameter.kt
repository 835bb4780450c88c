/*
 * Models the request parameters of two advice flows as two closed families of immutable value
 * classes that can travel both as JSON and inside Android Parcels. Each family has a Moshi
 * polymorphic adapter factory that sends a JSON object to a concrete subtype by a string label:
 * "Id" for fixing parameters and "type" for firestop facets. Each concrete class passes the same
 * label to its base constructor as its TYPE constant. Every concrete class either holds range
 * bounds as nullable BigDecimal values or holds a set of enum constants exposed through HasValue.
 * For Parcels, each range holder writes its bounds as serializables, each set holder writes a
 * count and then one name per constant, and each CREATOR reads the fields back in the order its
 * writeToParcel wrote them.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.math.BigDecimal

/**
 * Root of both families. It has no members of its own, so callers can hold either a fixing
 * parameter or a firestop facet behind one type, and a when over it can be exhaustive because
 * every level of the hierarchy is sealed.
 */
sealed class AdviceParameter {

  /**
   * The constructor is private and the class is sealed, so only the classes nested here can extend
   * it and the subtype list below is closed. The id is fixed per class because each subclass
   * passes its own TYPE constant. As a result id is never read from a Parcel, and it takes no part
   * in any subclass's data-class equals, hashCode, toString or copy.
   */
  sealed class FixingAdviceParameter private constructor(
    @Json(name = "Id") open val id: String
  ) : AdviceParameter(), Parcelable {

    /**
     * The factory works only after it is added to a Moshi builder. No default is registered, so
     * reading JSON whose label is not listed below fails with a JsonDataException. Registering the
     * same label twice makes withSubtype throw. Each label here must stay equal to the TYPE
     * constant of the class it names. Otherwise a value read under one label would report a
     * different id.
     */
    companion object Adapter {
      // Picks the concrete parameter subtype from the "Id" label in the JSON.
      val ADAPTER: PolymorphicJsonAdapterFactory<FixingAdviceParameter> = PolymorphicJsonAdapterFactory.of(FixingAdviceParameter::class.java, "Id")
          .withSubtype(ApprovalNeededParameter::class.java, "approvalNeeded")
          .withSubtype(AxisDistanceParameter::class.java, "axisDistance")
          .withSubtype(ClearanceHoleParameter::class.java, "clearanceHole")
          .withSubtype(ComponentThicknessParameter::class.java, "componentThickness")
          .withSubtype(EdgeDistanceParameter::class.java, "edgeDistance")
          .withSubtype(EnvironmentParameter::class.java, "environment")
          .withSubtype(InstallationTypeParameter::class.java, "installationType")
          .withSubtype(MountingPartThicknessParameter::class.java, "mountingPartThickness")
          .withSubtype(ShearLoadParameter::class.java, "shearLoad")
          .withSubtype(SurfaceParameter::class.java, "surface")
          .withSubtype(TensileLoadParameter::class.java, "tensileLoad")
          .withSubtype(ThreadTypeParameter::class.java, "threadType")
    }

    /**
     * Set-valued parameter. No generated adapter is requested for it, so its JSON mapping comes
     * from whatever adapter the Moshi instance supplies. The values property overrides the
     * HasValue one, so code typed against HasValue<ApprovalNeeded> sees this same set.
     */
    @JsonClass(generateAdapter = false)
    data class ApprovalNeededParameter(
        @Json(name = "Values") override val values: Set<ApprovalNeeded>
    ) : FixingAdviceParameter(TYPE), HasValue<ApprovalNeeded> {
      /**
       * Returns 0 because the written data holds only an int and strings, with no file
       * descriptors.
       */
      override fun describeContents() = 0

      /**
       * Parcel layout is one int count followed by one string per constant, in set iteration
       * order. Example: a set of two constants writes 2, then the first name, then the second
       * name, which is three entries in all. Enum names are written rather than ordinals, so the
       * layout still reads back after the enum's constants are reordered, but not after one is
       * renamed.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "approvalNeeded"

        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalNeededParameter> = object : Parcelable.Creator<ApprovalNeededParameter> {
          // Undoes writeToParcel step by step. A count of 0 gives an empty set and the loop body
          // never runs. A negative count makes the LinkedHashSet constructor throw
          // IllegalArgumentException. LinkedHashSet keeps insertion order, so a round trip keeps
          // the original iteration order.
          override fun createFromParcel(parcel: Parcel): ApprovalNeededParameter {
            val size = parcel.readInt()
            val values = LinkedHashSet<ApprovalNeeded>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              // A null string fails at the !! above with a NullPointerException. A name that
              // matches no constant makes valueOf throw IllegalArgumentException. valueOf is
              // case-sensitive, so the name must match the constant exactly.
              values += ApprovalNeeded.valueOf(name)
            }
            return ApprovalNeededParameter(values)
          }

          // Required by Parcelable.Creator. It returns an array of the requested length filled
          // with nulls, for the framework to populate.
          override fun newArray(size: Int) = arrayOfNulls<ApprovalNeededParameter>(size)
        }
      }
    }

    /**
     * Range parameter with only a lower bound. A generated Moshi adapter is requested, and it
     * reads the bound from the "Min" key. Moshi has no built-in BigDecimal adapter, so the Moshi
     * instance must provide one for this field to be read.
     */
    @JsonClass(generateAdapter = true)
    data class AxisDistanceParameter(
        @Json(name = "Min") val min: BigDecimal?
    ) : FixingAdviceParameter(TYPE) {
      override fun describeContents() = 0

      /**
       * writeSerializable accepts null, so a missing bound comes back as null after the round
       * trip. BigDecimal is Serializable and keeps its scale, so 12.50 comes back as 12.50, not
       * 12.5.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(min)
      }

      companion object {
        const val TYPE = "axisDistance"

        @JvmField
        val CREATOR: Parcelable.Creator<AxisDistanceParameter> = object : Parcelable.Creator<AxisDistanceParameter> {
          override fun createFromParcel(parcel: Parcel): AxisDistanceParameter {
            // The cast is to the nullable type, so a written null reads back as null instead of
            // throwing. Any other object type at this position would throw ClassCastException.
            val min = parcel.readSerializable() as BigDecimal?
            return AxisDistanceParameter(min)
          }

          override fun newArray(size: Int) = arrayOfNulls<AxisDistanceParameter>(size)
        }
      }
    }

    /**
     * Range with both bounds. Either bound may be null on its own, for example min 6 with max
     * null, and nothing here checks that min is at most max.
     */
    @JsonClass(generateAdapter = true)
    data class ClearanceHoleParameter(
        @Json(name = "Min") val min: BigDecimal?,
        @Json(name = "Max") val max: BigDecimal?
    ) : FixingAdviceParameter(TYPE) {
      override fun describeContents() = 0

      /**
       * min is written before max, and createFromParcel reads in the same order. If only one side
       * were reordered, the bounds would silently swap: min 6 and max 8 would come back as min 8
       * and max 6.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(min)
        dest.writeSerializable(max)
      }

      companion object {
        const val TYPE = "clearanceHole"

        @JvmField
        val CREATOR: Parcelable.Creator<ClearanceHoleParameter> = object : Parcelable.Creator<ClearanceHoleParameter> {
          // Reads the two serializables in the order min, max, matching writeToParcel above.
          override fun createFromParcel(parcel: Parcel): ClearanceHoleParameter {
            val min = parcel.readSerializable() as BigDecimal?
            val max = parcel.readSerializable() as BigDecimal?
            return ClearanceHoleParameter(min, max)
          }

          override fun newArray(size: Int) = arrayOfNulls<ClearanceHoleParameter>(size)
        }
      }
    }

    /**
     * Lower-bound-only range, read from the "Min" key. Its Parcel payload is a single
     * serializable, so the creator reads exactly one value back.
     */
    @JsonClass(generateAdapter = true)
    data class ComponentThicknessParameter(
        @Json(name = "Min") val min: BigDecimal?
    ) : FixingAdviceParameter(TYPE) {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(min)
      }

      companion object {
        const val TYPE = "componentThickness"

        @JvmField
        val CREATOR: Parcelable.Creator<ComponentThicknessParameter> = object : Parcelable.Creator<ComponentThicknessParameter> {
          override fun createFromParcel(parcel: Parcel): ComponentThicknessParameter {
            val min = parcel.readSerializable() as BigDecimal?
            return ComponentThicknessParameter(min)
          }

          override fun newArray(size: Int) = arrayOfNulls<ComponentThicknessParameter>(size)
        }
      }
    }

    /**
     * Same two-bound shape and Parcel layout as ClearanceHoleParameter, routed by its own label.
     * The bounds are independent of each other and are not checked against each other.
     */
    @JsonClass(generateAdapter = true)
    data class EdgeDistanceParameter(
        @Json(name = "Min") val min: BigDecimal?,
        @Json(name = "Max") val max: BigDecimal?
    ) : FixingAdviceParameter(TYPE) {
      override fun describeContents() = 0

      /**
       * Writes min and then max. The creator below relies on this sequence.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(min)
        dest.writeSerializable(max)
      }

      companion object {
        const val TYPE = "edgeDistance"

        @JvmField
        val CREATOR: Parcelable.Creator<EdgeDistanceParameter> = object : Parcelable.Creator<EdgeDistanceParameter> {
          // Must read min first and max second, mirroring writeToParcel exactly.
          override fun createFromParcel(parcel: Parcel): EdgeDistanceParameter {
            val min = parcel.readSerializable() as BigDecimal?
            val max = parcel.readSerializable() as BigDecimal?
            return EdgeDistanceParameter(min, max)
          }

          override fun newArray(size: Int) = arrayOfNulls<EdgeDistanceParameter>(size)
        }
      }
    }

    /**
     * Set holder of Environment constants, read from the "Values" key. It uses the
     * count-then-names Parcel layout that every set holder in this file shares.
     */
    @JsonClass(generateAdapter = false)
    data class EnvironmentParameter(
        @Json(name = "Values") override val values: Set<Environment>
    ) : FixingAdviceParameter(TYPE), HasValue<Environment> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "environment"

        @JvmField
        val CREATOR: Parcelable.Creator<EnvironmentParameter> = object : Parcelable.Creator<EnvironmentParameter> {
          // A Set holds each constant only once. So when every name resolves, the rebuilt set has
          // exactly size entries.
          override fun createFromParcel(parcel: Parcel): EnvironmentParameter {
            val size = parcel.readInt()
            val values = LinkedHashSet<Environment>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += Environment.valueOf(name)
            }
            return EnvironmentParameter(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<EnvironmentParameter>(size)
        }
      }
    }

    /**
     * Set holder of InstallationType constants. The generated equals compares only the set and
     * also checks the class, so this never equals another set holder, even when both sets are
     * empty.
     */
    @JsonClass(generateAdapter = false)
    data class InstallationTypeParameter(
        @Json(name = "Values") override val values: Set<InstallationType>
    ) : FixingAdviceParameter(TYPE), HasValue<InstallationType> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "installationType"

        @JvmField
        val CREATOR: Parcelable.Creator<InstallationTypeParameter> = object : Parcelable.Creator<InstallationTypeParameter> {
          // An empty set round-trips as a single 0 count.
          override fun createFromParcel(parcel: Parcel): InstallationTypeParameter {
            val size = parcel.readInt()
            val values = LinkedHashSet<InstallationType>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += InstallationType.valueOf(name)
            }
            return InstallationTypeParameter(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<InstallationTypeParameter>(size)
        }
      }
    }

    /**
     * Upper-bound-only range, read from the "Max" key, with one serializable as its Parcel
     * payload.
     */
    @JsonClass(generateAdapter = true)
    data class MountingPartThicknessParameter(
        @Json(name = "Max") val max: BigDecimal?
    ) : FixingAdviceParameter(TYPE) {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(max)
      }

      companion object {
        const val TYPE = "mountingPartThickness"

        @JvmField
        val CREATOR: Parcelable.Creator<MountingPartThicknessParameter> = object : Parcelable.Creator<MountingPartThicknessParameter> {
          // A null max that was written with writeSerializable reads back as null through the
          // nullable cast.
          override fun createFromParcel(parcel: Parcel): MountingPartThicknessParameter {
            val max = parcel.readSerializable() as BigDecimal?
            return MountingPartThicknessParameter(max)
          }

          override fun newArray(size: Int) = arrayOfNulls<MountingPartThicknessParameter>(size)
        }
      }
    }

    /**
     * Upper bound only. It is held as BigDecimal, so decimal values keep their exact digits rather
     * than a binary floating-point approximation.
     */
    @JsonClass(generateAdapter = true)
    data class ShearLoadParameter(
        @Json(name = "Max") val max: BigDecimal?
    ) : FixingAdviceParameter(TYPE) {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(max)
      }

      companion object {
        const val TYPE = "shearLoad"

        @JvmField
        val CREATOR: Parcelable.Creator<ShearLoadParameter> = object : Parcelable.Creator<ShearLoadParameter> {
          override fun createFromParcel(parcel: Parcel): ShearLoadParameter {
            val max = parcel.readSerializable() as BigDecimal?
            return ShearLoadParameter(max)
          }

          override fun newArray(size: Int) = arrayOfNulls<ShearLoadParameter>(size)
        }
      }
    }

    /**
     * Set holder of Surface constants under the "Values" key.
     */
    @JsonClass(generateAdapter = false)
    data class SurfaceParameter(
        @Json(name = "Values") override val values: Set<Surface>
    ) : FixingAdviceParameter(TYPE), HasValue<Surface> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "surface"

        @JvmField
        val CREATOR: Parcelable.Creator<SurfaceParameter> = object : Parcelable.Creator<SurfaceParameter> {
          // The count read first decides how many names follow. If a different writer left extra
          // data, it is not consumed here.
          override fun createFromParcel(parcel: Parcel): SurfaceParameter {
            val size = parcel.readInt()
            val values = LinkedHashSet<Surface>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += Surface.valueOf(name)
            }
            return SurfaceParameter(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<SurfaceParameter>(size)
        }
      }
    }

    /**
     * Same shape and Parcel layout as ShearLoadParameter. The two differ only by class and label,
     * so the JSON label alone decides which class a given max becomes.
     */
    @JsonClass(generateAdapter = true)
    data class TensileLoadParameter(
        @Json(name = "Max") val max: BigDecimal?
    ) : FixingAdviceParameter(TYPE) {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(max)
      }

      companion object {
        const val TYPE = "tensileLoad"

        @JvmField
        val CREATOR: Parcelable.Creator<TensileLoadParameter> = object : Parcelable.Creator<TensileLoadParameter> {
          override fun createFromParcel(parcel: Parcel): TensileLoadParameter {
            val max = parcel.readSerializable() as BigDecimal?
            return TensileLoadParameter(max)
          }

          override fun newArray(size: Int) = arrayOfNulls<TensileLoadParameter>(size)
        }
      }
    }

    /**
     * Last set holder in the fixing family, holding ThreadType constants from the "Values" key.
     */
    @JsonClass(generateAdapter = false)
    data class ThreadTypeParameter(
        @Json(name = "Values") override val values: Set<ThreadType>
    ) : FixingAdviceParameter(TYPE), HasValue<ThreadType> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "threadType"

        @JvmField
        val CREATOR: Parcelable.Creator<ThreadTypeParameter> = object : Parcelable.Creator<ThreadTypeParameter> {
          // Each name read below must match a ThreadType constant exactly, or valueOf throws.
          override fun createFromParcel(parcel: Parcel): ThreadTypeParameter {
            val size = parcel.readInt()
            val values = LinkedHashSet<ThreadType>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += ThreadType.valueOf(name)
            }
            return ThreadTypeParameter(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<ThreadTypeParameter>(size)
        }
      }
    }
  }

  /**
   * Second family, selected by the lowercase "type" property. As in the fixing family, the private
   * constructor limits subtypes to the classes nested here, and type comes from each class's TYPE
   * constant, not from stored subclass data.
   */
  sealed class FirestopAdviseFacet private constructor(
      @Json(name = "type") open val type: String
  ) : AdviceParameter(), Parcelable {
    /**
     * Takes effect only once added to a Moshi builder. An unregistered label makes reading fail.
     * Several labels differ from their class names: "cables", "combustible", "electric",
     * "insulated" and "metallic" for the Mixed classes, and "secondaryAttribute" for
     * SecondaryFacet. Find a class by its TYPE constant rather than by its name. The order of
     * registration does not affect routing, but each label may appear only once.
     */
    companion object {
      // Picks the concrete facet subtype from the "type" label in the JSON.
      val ADAPTER: PolymorphicJsonAdapterFactory<FirestopAdviseFacet> = PolymorphicJsonAdapterFactory.of(FirestopAdviseFacet::class.java, "type")
          .withSubtype(ApprovalFacet::class.java, "approval")
          .withSubtype(FacadeTypeFacet::class.java, "facadeType")
          .withSubtype(FloorWallTypeFacet::class.java, "floorWallType")
          .withSubtype(GapWidthFacet::class.java, "gapWidth")
          .withSubtype(InsulationMaterialFacet::class.java, "insulationMaterial")
          .withSubtype(JointTypeFacet::class.java, "jointType")
          .withSubtype(MixedCablesFacet::class.java, "cables")
          .withSubtype(MixedCombustibleFacet::class.java, "combustible")
          .withSubtype(MixedElectricFacet::class.java, "electric")
          .withSubtype(MixedInsulatedFacet::class.java, "insulated")
          .withSubtype(MixedMetallicFacet::class.java, "metallic")
          .withSubtype(JointWidthFacet::class.java, "jointWidth")
          .withSubtype(MovementFacet::class.java, "movement")
          .withSubtype(OpeningSizeFacet::class.java, "openingSize")
          .withSubtype(PenetrationTypeFacet::class.java, "penetrationType")
          .withSubtype(PipeDiameterFacet::class.java, "pipeDiameter")
          .withSubtype(PipeMaterialFacet::class.java, "pipeMaterial")
          .withSubtype(PlacementFacet::class.java, "placement")
          .withSubtype(SecondaryFacet::class.java, "secondaryAttribute")
          .withSubtype(Substrate1Facet::class.java, "substrate1")
          .withSubtype(Substrate2Facet::class.java, "substrate2")
          .withSubtype(SubstrateFacet::class.java, "substrate")
    }

    /**
     * Facet set holders read their constants from the lowercase "values" key, while the fixing
     * family uses "Values". JSON from one family's set holders therefore does not map onto the
     * other's.
     */
    @JsonClass(generateAdapter = false)
    data class ApprovalFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.Approval>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.Approval> {
      override fun describeContents() = 0

      /**
       * Uses the same count-then-names layout as the fixing set holders. Each entry is the enum
       * name of an Approval constant.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "approval"

        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalFacet> = object : Parcelable.Creator<ApprovalFacet> {
          // Rebuilds the set in written order. A count of 0 returns an empty ApprovalFacet.
          override fun createFromParcel(parcel: Parcel): ApprovalFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.Approval>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.Approval.valueOf(name)
            }
            return ApprovalFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<ApprovalFacet>(size)
        }
      }
    }

    /**
     * Set holder of FacadeType constants under the "facadeType" label.
     */
    @JsonClass(generateAdapter = false)
    data class FacadeTypeFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.FacadeType>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.FacadeType> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "facadeType"

        @JvmField
        val CREATOR: Parcelable.Creator<FacadeTypeFacet> = object : Parcelable.Creator<FacadeTypeFacet> {
          // A name missing from FacadeType makes valueOf throw, which aborts the whole read.
          override fun createFromParcel(parcel: Parcel): FacadeTypeFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.FacadeType>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.FacadeType.valueOf(name)
            }
            return FacadeTypeFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<FacadeTypeFacet>(size)
        }
      }
    }

    /**
     * Set holder of PenetrationFloorWallType constants under the "floorWallType" label.
     */
    @JsonClass(generateAdapter = false)
    data class FloorWallTypeFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.PenetrationFloorWallType>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.PenetrationFloorWallType> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "floorWallType"

        @JvmField
        val CREATOR: Parcelable.Creator<FloorWallTypeFacet> = object : Parcelable.Creator<FloorWallTypeFacet> {
          override fun createFromParcel(parcel: Parcel): FloorWallTypeFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.PenetrationFloorWallType>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.PenetrationFloorWallType.valueOf(name)
            }
            return FloorWallTypeFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<FloorWallTypeFacet>(size)
        }
      }
    }

    @JsonClass(generateAdapter = true)
    data class GapWidthFacet(
        val min: BigDecimal?
    ) : FirestopAdviseFacet(TYPE) {
      override fun describeContents() = 0

      /**
       * Single nullable serializable, read back by the creator below.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(min)
      }

      companion object {
        const val TYPE = "gapWidth"

        @JvmField
        val CREATOR: Parcelable.Creator<GapWidthFacet> = object : Parcelable.Creator<GapWidthFacet> {
          override fun createFromParcel(parcel: Parcel): GapWidthFacet {
            val min = parcel.readSerializable() as BigDecimal?
            return GapWidthFacet(min)
          }

          override fun newArray(size: Int) = arrayOfNulls<GapWidthFacet>(size)
        }
      }
    }

    /**
     * Set holder of PenetrationInsulationMaterial constants under the "insulationMaterial" label.
     */
    @JsonClass(generateAdapter = false)
    data class InsulationMaterialFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.PenetrationInsulationMaterial>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.PenetrationInsulationMaterial> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "insulationMaterial"

        @JvmField
        val CREATOR: Parcelable.Creator<InsulationMaterialFacet> = object : Parcelable.Creator<InsulationMaterialFacet> {
          override fun createFromParcel(parcel: Parcel): InsulationMaterialFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.PenetrationInsulationMaterial>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.PenetrationInsulationMaterial.valueOf(name)
            }
            return InsulationMaterialFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<InsulationMaterialFacet>(size)
        }
      }
    }

    /**
     * Set holder of JointType constants under the "jointType" label.
     */
    @JsonClass(generateAdapter = false)
    data class JointTypeFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.JointType>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.JointType> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "jointType"

        @JvmField
        val CREATOR: Parcelable.Creator<JointTypeFacet> = object : Parcelable.Creator<JointTypeFacet> {
          override fun createFromParcel(parcel: Parcel): JointTypeFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.JointType>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.JointType.valueOf(name)
            }
            return JointTypeFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<JointTypeFacet>(size)
        }
      }
    }

    /**
     * Reads its bound from the capitalized "Min" key, unlike GapWidthFacet and PipeDiameterFacet,
     * which use the bare property names.
     */
    @JsonClass(generateAdapter = true)
    data class JointWidthFacet(
        @Json(name = "Min") val min: BigDecimal?
    ) : FirestopAdviseFacet(TYPE) {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(min)
      }

      companion object {
        const val TYPE = "jointWidth"

        @JvmField
        val CREATOR: Parcelable.Creator<JointWidthFacet> = object : Parcelable.Creator<JointWidthFacet> {
          override fun createFromParcel(parcel: Parcel): JointWidthFacet {
            val min = parcel.readSerializable() as BigDecimal?
            return JointWidthFacet(min)
          }

          override fun newArray(size: Int) = arrayOfNulls<JointWidthFacet>(size)
        }
      }
    }

    /**
     * The five Mixed facets all hold sets of FirestopAdviseUseCase.True and share one Parcel
     * layout. Only the class, and in JSON the label, tells them apart.
     */
    @JsonClass(generateAdapter = false)
    data class MixedCablesFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.True>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.True> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "cables"

        @JvmField
        val CREATOR: Parcelable.Creator<MixedCablesFacet> = object : Parcelable.Creator<MixedCablesFacet> {
          // Reads the count, then one True constant name per entry.
          override fun createFromParcel(parcel: Parcel): MixedCablesFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.True>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.True.valueOf(name)
            }
            return MixedCablesFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<MixedCablesFacet>(size)
        }
      }
    }

    /**
     * Same shape as MixedCablesFacet under the "combustible" label.
     */
    @JsonClass(generateAdapter = false)
    data class MixedCombustibleFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.True>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.True> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "combustible"

        @JvmField
        val CREATOR: Parcelable.Creator<MixedCombustibleFacet> = object : Parcelable.Creator<MixedCombustibleFacet> {
          override fun createFromParcel(parcel: Parcel): MixedCombustibleFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.True>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.True.valueOf(name)
            }
            return MixedCombustibleFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<MixedCombustibleFacet>(size)
        }
      }
    }

    /**
     * Same shape as MixedCablesFacet under the "electric" label.
     */
    @JsonClass(generateAdapter = false)
    data class MixedElectricFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.True>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.True> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "electric"

        @JvmField
        val CREATOR: Parcelable.Creator<MixedElectricFacet> = object : Parcelable.Creator<MixedElectricFacet> {
          override fun createFromParcel(parcel: Parcel): MixedElectricFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.True>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.True.valueOf(name)
            }
            return MixedElectricFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<MixedElectricFacet>(size)
        }
      }
    }

    /**
     * Same shape as MixedCablesFacet under the "insulated" label.
     */
    @JsonClass(generateAdapter = false)
    data class MixedInsulatedFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.True>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.True> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "insulated"

        @JvmField
        val CREATOR: Parcelable.Creator<MixedInsulatedFacet> = object : Parcelable.Creator<MixedInsulatedFacet> {
          override fun createFromParcel(parcel: Parcel): MixedInsulatedFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.True>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.True.valueOf(name)
            }
            return MixedInsulatedFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<MixedInsulatedFacet>(size)
        }
      }
    }

    /**
     * Same shape as MixedCablesFacet under the "metallic" label.
     */
    @JsonClass(generateAdapter = false)
    data class MixedMetallicFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.True>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.True> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "metallic"

        @JvmField
        val CREATOR: Parcelable.Creator<MixedMetallicFacet> = object : Parcelable.Creator<MixedMetallicFacet> {
          override fun createFromParcel(parcel: Parcel): MixedMetallicFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.True>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.True.valueOf(name)
            }
            return MixedMetallicFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<MixedMetallicFacet>(size)
        }
      }
    }

    /**
     * Set holder of Movement constants under the "movement" label.
     */
    @JsonClass(generateAdapter = false)
    data class MovementFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.Movement>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.Movement> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "movement"

        @JvmField
        val CREATOR: Parcelable.Creator<MovementFacet> = object : Parcelable.Creator<MovementFacet> {
          override fun createFromParcel(parcel: Parcel): MovementFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.Movement>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.Movement.valueOf(name)
            }
            return MovementFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<MovementFacet>(size)
        }
      }
    }

    /**
     * Set holder of PenetrationOpeningSize constants under the "openingSize" label.
     */
    @JsonClass(generateAdapter = false)
    data class OpeningSizeFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.PenetrationOpeningSize>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.PenetrationOpeningSize> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "openingSize"

        @JvmField
        val CREATOR: Parcelable.Creator<OpeningSizeFacet> = object : Parcelable.Creator<OpeningSizeFacet> {
          override fun createFromParcel(parcel: Parcel): OpeningSizeFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.PenetrationOpeningSize>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.PenetrationOpeningSize.valueOf(name)
            }
            return OpeningSizeFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<OpeningSizeFacet>(size)
        }
      }
    }

    /**
     * Set holder of PenetrationType constants under the "penetrationType" label.
     */
    @JsonClass(generateAdapter = false)
    data class PenetrationTypeFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.PenetrationType>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.PenetrationType> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "penetrationType"

        @JvmField
        val CREATOR: Parcelable.Creator<PenetrationTypeFacet> = object : Parcelable.Creator<PenetrationTypeFacet> {
          override fun createFromParcel(parcel: Parcel): PenetrationTypeFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.PenetrationType>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.PenetrationType.valueOf(name)
            }
            return PenetrationTypeFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<PenetrationTypeFacet>(size)
        }
      }
    }

    /**
     * Both bounds come from the bare "min" and "max" keys. Either may be null, and they are not
     * checked against each other.
     */
    @JsonClass(generateAdapter = true)
    data class PipeDiameterFacet(
        val min: BigDecimal?,
        val max: BigDecimal?
    ) : FirestopAdviseFacet(TYPE) {
      override fun describeContents() = 0

      /**
       * Written min first, then max. The creator reads them back in the same order.
       */
      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(min)
        dest.writeSerializable(max)
      }

      companion object {
        const val TYPE = "pipeDiameter"

        @JvmField
        val CREATOR: Parcelable.Creator<PipeDiameterFacet> = object : Parcelable.Creator<PipeDiameterFacet> {
          override fun createFromParcel(parcel: Parcel): PipeDiameterFacet {
            val min = parcel.readSerializable() as BigDecimal?
            val max = parcel.readSerializable() as BigDecimal?
            return PipeDiameterFacet(min, max)
          }

          override fun newArray(size: Int) = arrayOfNulls<PipeDiameterFacet>(size)
        }
      }
    }

    /**
     * Set holder of PenetrationPipeMaterial constants under the "pipeMaterial" label.
     */
    @JsonClass(generateAdapter = false)
    data class PipeMaterialFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.PenetrationPipeMaterial>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.PenetrationPipeMaterial> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "pipeMaterial"

        @JvmField
        val CREATOR: Parcelable.Creator<PipeMaterialFacet> = object : Parcelable.Creator<PipeMaterialFacet> {
          override fun createFromParcel(parcel: Parcel): PipeMaterialFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.PenetrationPipeMaterial>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.PenetrationPipeMaterial.valueOf(name)
            }
            return PipeMaterialFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<PipeMaterialFacet>(size)
        }
      }
    }

    /**
     * Set holder of PenetrationPlacement constants under the "placement" label.
     */
    @JsonClass(generateAdapter = false)
    data class PlacementFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.PenetrationPlacement>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.PenetrationPlacement> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "placement"

        @JvmField
        val CREATOR: Parcelable.Creator<PlacementFacet> = object : Parcelable.Creator<PlacementFacet> {
          override fun createFromParcel(parcel: Parcel): PlacementFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.PenetrationPlacement>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.PenetrationPlacement.valueOf(name)
            }
            return PlacementFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<PlacementFacet>(size)
        }
      }
    }

    /**
     * Set holder of SecondaryAttribute constants. Its label "secondaryAttribute" differs from its
     * class name.
     */
    @JsonClass(generateAdapter = false)
    data class SecondaryFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.SecondaryAttribute>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.SecondaryAttribute> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "secondaryAttribute"

        @JvmField
        val CREATOR: Parcelable.Creator<SecondaryFacet> = object : Parcelable.Creator<SecondaryFacet> {
          override fun createFromParcel(parcel: Parcel): SecondaryFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.SecondaryAttribute>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.SecondaryAttribute.valueOf(name)
            }
            return SecondaryFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<SecondaryFacet>(size)
        }
      }
    }

    /**
     * Substrate1Facet, Substrate2Facet and SubstrateFacet hold the same Substrate enum and use
     * identical Parcel layouts. They are told apart only by class, and in JSON by the labels
     * "substrate1", "substrate2" and "substrate".
     */
    @JsonClass(generateAdapter = false)
    data class Substrate1Facet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.Substrate>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.Substrate> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "substrate1"

        @JvmField
        val CREATOR: Parcelable.Creator<Substrate1Facet> = object : Parcelable.Creator<Substrate1Facet> {
          // Reads the count, then resolves each Substrate name. Reading stops with an exception at
          // the first name that does not resolve.
          override fun createFromParcel(parcel: Parcel): Substrate1Facet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.Substrate>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.Substrate.valueOf(name)
            }
            return Substrate1Facet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<Substrate1Facet>(size)
        }
      }
    }

    /**
     * Same shape as Substrate1Facet under the "substrate2" label.
     */
    @JsonClass(generateAdapter = false)
    data class Substrate2Facet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.Substrate>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.Substrate> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "substrate2"

        @JvmField
        val CREATOR: Parcelable.Creator<Substrate2Facet> = object : Parcelable.Creator<Substrate2Facet> {
          override fun createFromParcel(parcel: Parcel): Substrate2Facet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.Substrate>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.Substrate.valueOf(name)
            }
            return Substrate2Facet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<Substrate2Facet>(size)
        }
      }
    }

    /**
     * Same shape as Substrate1Facet under the "substrate" label.
     */
    @JsonClass(generateAdapter = false)
    data class SubstrateFacet(
        @Json(name = "values") override val values: Set<FirestopAdviseUseCase.Substrate>
    ) : FirestopAdviseFacet(TYPE), HasValue<FirestopAdviseUseCase.Substrate> {
      override fun describeContents() = 0

      override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach {
          dest.writeString(it.name)
        }
      }

      companion object {
        const val TYPE = "substrate"

        @JvmField
        val CREATOR: Parcelable.Creator<SubstrateFacet> = object : Parcelable.Creator<SubstrateFacet> {
          override fun createFromParcel(parcel: Parcel): SubstrateFacet {
            val size = parcel.readInt()
            val values = LinkedHashSet<FirestopAdviseUseCase.Substrate>(size)
            (0 until size).forEach { _ ->
              val name = parcel.readString()!!
              values += FirestopAdviseUseCase.Substrate.valueOf(name)
            }
            return SubstrateFacet(values)
          }

          override fun newArray(size: Int) = arrayOfNulls<SubstrateFacet>(size)
        }
      }
    }
  }
}
