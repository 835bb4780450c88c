/*
 * Models the adviser's content as an immutable tree that is read from JSON through Moshi-generated
 * adapters and passed between Android components as Parcelables. A Group holds Steps and nested
 * Groups. A Parameter Step carries numeric bounds or a list of enum values. Parameter's methods
 * return changed copies, with bounds narrowed by facets, enum values marked selectable, selected
 * or visible, while Group's methods find a Parameter anywhere in the tree and rebuild the path to
 * it with a replacement. Apart from the mutable hint property, every change produces a new object,
 * so callers must keep the returned value.
 */
package de.daldarel.profiberaterapp.adviser.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.adviser.adapter.GroupOrStepPair
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step.Parameter
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step.Result
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter
import de.daldarel.profiberaterapp.adviser.services.hasParameter
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanQualifier
import kotlinx.parcelize.Parcelize
import java.math.RoundingMode
import java.text.DecimalFormat

@Parcelize
sealed class GroupOrStep : Parcelable {
    /**
     * Nullable at this level; Parameter and Choice narrow it to a non-null String, while Group,
     * Image and Result keep it nullable.
     */
    abstract val id: String?

    sealed class Step : GroupOrStep() {
        // Image and Result do not override this, so they always report false; Parameter and Choice
        // take the value from their constructor, where it may be null.
        @NullableBooleanQualifier
        open val optional: Boolean? = false
        abstract val name: String?
        abstract val description: String?
        abstract var hint: String?

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Step) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (description != other.description) return false
            if (hint != other.hint) return false

            return true
        }

        // Uses the same four fields as equals, with a null field contributing 0; a Step whose four
        // fields are all null hashes to 0.
        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (hint?.hashCode() ?: 0)
            return result
        }

        // The data class's generated equals and hashCode are replaced by the overrides below, so
        // isArgumentParameter and optional play no part in equality. The bounds default to -1f
        // when the JSON omits them.
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class Parameter(
            override val id: String,
            override val name: String,
            override val description: String = "",
            @NullableBooleanQualifier
            override val optional: Boolean?,
            override var hint: String?,
            val dataType: DataType = DataType.ENUM,
            val minimum: Float = -1f,
            val maximum: Float = -1f,
            val unit: String = "",
            val enumValues: List<EnumValue> = emptyList(),
            val isArgumentParameter: Boolean = false
        ) : Step() {
            /**
             * One option of an enum Parameter. The Parameter held in the first member of each
             * argument pair is updated recursively by setEnumValuesIsSelectable. The second member
             * is cleared when the selection is reset to null. A value starts visible but not
             * selectable.
             */
            @Parcelize
            @JsonClass(generateAdapter = true)
            data class EnumValue(
                val id: String,
                val name: String,
                val description: String? = null,
                val hint: String? = null,
                val image: String? = null,
                val isSelectable: Boolean = false,
                val isSelected: Boolean = false,
                val isVisible: Boolean = true,
                val minimum: Int? = null,
                val maximum: Int? = null,
                val arguments: List<GroupOrStepPair> = emptyList()
            ) : Parcelable

            companion object {
                /**
                 * One formatter is shared by every Parameter; "0.###" keeps at most three decimals
                 * and drops trailing zeros.
                 */
                private val decimalFormat = DecimalFormat("0.###").apply {
                    roundingMode = RoundingMode.DOWN
                }

                /**
                 * Float is converted to double through its decimal string before formatting, and RoundingMode.DOWN truncates
                 * rather than rounds: 1.23456f gives "1.234", 2.5f gives "2.5", 5f gives "5".
                 */
                private fun floatDisplayValue(value: Float): String {
                    return decimalFormat.format(value.toString().toDouble())
                }
            }

            /**
             * With the default bound of -1f, this returns "-1".
             */
            fun minimumDisplayValue(): String {
                return floatDisplayValue(minimum)
            }

            fun maximumDisplayValue(): String {
                return floatDisplayValue(maximum)
            }

            /**
             * Dispatches on the parameter id. Numeric ids look up the first facet of their
             * matching subtype and copy in whichever of min and max that id uses. A null facet
             * bound keeps the current one, and a missing facet returns this unchanged. For
             * example, edgeDistance with bounds 0..200 and a facet of min=50, max=null becomes
             * 50..200. Enum-style ids are handed to setEnumValuesIsSelectable instead.
             */
            fun copyFacetValues(facets: List<AdviceParameter>): Parameter {
                return when (id) {
                    "jointWidth" -> {
                        // Only the lower bound is taken from the facet for this id; the upper
                        // bound stays as it was.
                        facets
                            .filterIsInstance<AdviceParameter.FirestopAdviseFacet.JointWidthFacet>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(minimum = facet.min?.toFloat() ?: minimum)
                            }
                            ?: this
                    }

                    "surface", "gapWidth", "insulationMaterial", "cables", "secondaryAttribute",
                    "threadType", "substrate1", "substrate2", "floorWallType", "jointType", "pipeMaterial",
                    "metallic", "penetrationType", "movement", "environment", "electric", "insulated",
                    "openingSize", "approvalNeeded", "substrate", "installationType", "approval",
                    "combustible", "facadeType", "placement",
                        -> setEnumValuesIsSelectable(facets)

                    "feRating", "tiRating" -> {
                        // ratings are left unchanged by the facets
                        this
                    }

                    "edgeDistance" -> {
                        // Both bounds can change here, each one independently of the other.
                        facets
                            .filterIsInstance<AdviceParameter.FixingAdviceParameter.EdgeDistanceParameter>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(
                                    minimum = facet.min?.toFloat() ?: minimum,
                                    maximum = facet.max?.toFloat() ?: maximum
                                )
                            }
                            ?: this
                    }

                    "shearLoad" -> {
                        // The shear and tensile load branches only adjust the upper bound.
                        facets
                            .filterIsInstance<AdviceParameter.FixingAdviceParameter.ShearLoadParameter>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(maximum = facet.max?.toFloat() ?: maximum)
                            }
                            ?: this
                    }

                    "tensileLoad" -> {
                        facets
                            .filterIsInstance<AdviceParameter.FixingAdviceParameter.TensileLoadParameter>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(maximum = facet.max?.toFloat() ?: maximum)
                            }
                            ?: this
                    }

                    "componentThickness" -> {
                        facets
                            .filterIsInstance<AdviceParameter.FixingAdviceParameter.ComponentThicknessParameter>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(minimum = facet.min?.toFloat() ?: minimum)
                            }
                            ?: this
                    }

                    "mountingPartThickness" -> {
                        facets
                            .filterIsInstance<AdviceParameter.FixingAdviceParameter.MountingPartThicknessParameter>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(
                                    maximum = facet.max?.toFloat() ?: maximum
                                )
                            }
                            ?: this
                    }

                    "clearanceHole" -> {
                        facets
                            .filterIsInstance<AdviceParameter.FixingAdviceParameter.ClearanceHoleParameter>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(
                                    minimum = facet.min?.toFloat() ?: minimum,
                                    maximum = facet.max?.toFloat() ?: maximum
                                )
                            }
                            ?: this
                    }

                    "pipeDiameter" -> {
                        facets
                            .filterIsInstance<AdviceParameter.FirestopAdviseFacet.PipeDiameterFacet>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(
                                    minimum = facet.min?.toFloat() ?: minimum,
                                    maximum = facet.max?.toFloat() ?: maximum
                                )
                            }
                            ?: this
                    }

                    "axisDistance" -> {
                        facets
                            .filterIsInstance<AdviceParameter.FixingAdviceParameter.AxisDistanceParameter>()
                            .firstOrNull()
                            ?.let { facet ->
                                copy(
                                    minimum = facet.min?.toFloat() ?: minimum
                                )
                            }
                            ?: this
                    }

                    else -> {
                        // Any id not listed above is logged as an error and returned unchanged, so
                        // the caller gets back the same instance.
                        Log.e(
                            Parameter::class.java.simpleName,
                            "No facets found to apply to parameter: $id"
                        )
                        this
                    }
                }
            }

            /**
             * Sets each enum value's isSelectable to whatever facets.hasParameter reports for that
             * value's id. Values absent from the facets therefore become unselectable rather than
             * keeping their old flag. The mapped list and the copied argument lists leave the
             * receiver untouched.
             */
            fun setEnumValuesIsSelectable(facets: List<AdviceParameter>): Parameter =
                copy(
                    enumValues = enumValues.map { enumValue ->
                        val arguments = enumValue.arguments.toMutableList()
                        // Each argument's Parameter is passed through this same method with the
                        // same facets, so selectability is applied at every nesting depth.
                        arguments.indices.forEach { index ->
                            arguments[index] = arguments[index].copy(
                                first = arguments[index].first.setEnumValuesIsSelectable(facets)
                            )
                        }
                        enumValue.copy(
                            isSelectable = facets.hasParameter(enumValue.id),
                            arguments = arguments
                        )
                    }
                )

            /**
             * Returns the name of the first enum value whose id matches. Duplicated ids resolve to
             * the earliest entry, and an unknown id yields an empty string.
             */
            fun getEnumNameById(id: String): String {
                enumValues.forEach { enumValue ->
                    if (enumValue.id == id) {
                        return enumValue.name
                    }
                }
                return ""
            }

            /**
             * Marks only the first enum value whose id equals value as selected and deselects the
             * rest. For ids [a, b, c] and value "b", the index is 1, so only b ends up selected. A
             * non-null value that matches nothing gives index -1, which deselects every value but
             * keeps its argument selections.
             */
            fun setEnumValuesSelection(value: String?): Parameter {
                val index = enumValues.indexOfFirst { it.id == value }
                val enumValues = enumValues.toMutableList()
                enumValues.indices.forEach { i ->
                    val enumValue = enumValues[i]

                    // The null check keeps a null value from selecting anything, whatever the
                    // index turns out to be.
                    val isValueSelected = value != null && i == index

                    val args: List<GroupOrStepPair>
                    // Only a null value, meaning a full reset, clears the second member of every
                    // argument pair. Any other value leaves the argument lists as they were.
                    if (value == null) {
                        // unselect all values and clear their argument selection
                        args = enumValue.arguments.toMutableList()
                        args.indices.forEach { ai ->
                            args[ai] = args[ai].copy(second = null)
                        }
                    } else {
                        args = enumValue.arguments
                    }

                    enumValues[i] = enumValue.copy(
                        isSelected = isValueSelected,
                        arguments = args
                    )
                }
                return copy(
                    enumValues = enumValues
                )
            }

            /**
             * A null value makes every enum value visible. A non-null value shows only its first
             * match, so for ids [a, b] and value "b", a is hidden and b is shown. An unknown value
             * gives index -1 and hides all of them.
             */
            fun setEnumValuesVisibilities(value: String?): Parameter {
                val index = enumValues.indexOfFirst { it.id == value }
                val enumValues = enumValues.toMutableList()
                enumValues.indices.forEach { i ->
                    val enumValue = enumValues[i]

                    val isValueVisible = value == null || i == index

                    enumValues[i] = enumValue.copy(isVisible = isValueVisible)
                }
                return copy(
                    enumValues = enumValues
                )
            }

            /**
             * Parameters decoded without a dataType fall back to ENUM.
             */
            enum class DataType {
                NUMBER,
                STRING,
                BOOLEAN,
                ENUM
            }

            /**
             * Requires the Step fields to match as well as dataType, both bounds, unit and the
             * enum value lists, which are compared element by element through EnumValue's
             * data-class equality.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Parameter) return false
                if (!super.equals(other)) return false

                if (dataType != other.dataType) return false
                if (minimum != other.minimum) return false
                if (maximum != other.maximum) return false
                if (unit != other.unit) return false
                if (enumValues != other.enumValues) return false

                return super.equals(other)
            }

            /**
             * The bounds are hashed through their string form, so -1f contributes the hash of
             * "-1.0". The Step hash is folded in at the start and then added once more at the end.
             */
            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + dataType.hashCode()
                result = 31 * result + minimum.toString().hashCode()
                result = 31 * result + maximum.toString().hashCode()
                result = 31 * result + unit.hashCode()
                result = 31 * result + enumValues.hashCode()
                result += super.hashCode()
                return result
            }
        }

        // A plain class rather than a data class, so it has no copy method and uses the
        // hand-written equality below. Its options are a list of Parameters, and the name falls
        // back to "Missing Name" when the JSON leaves it out.
        @Parcelize
        @JsonClass(generateAdapter = true)
        class Choice(
            override val id: String = "",
            override val name: String = "Missing Name",
            override val description: String = "",
            @NullableBooleanQualifier
            override val optional: Boolean?,
            override var hint: String?,
            val image: String?,
            val choices: List<Parameter> = emptyList()
        ) : Step() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing javaClass makes equality require exactly Choice, so no other Step type
                // can equal one.
                if (javaClass != other?.javaClass) return false

                other as Choice

                if (image != other.image) return false
                if (choices != other.choices) return false

                return super.equals(other)
            }

            /**
             * Combines image and choices, then adds the Step hash so that every field compared in
             * equals also feeds the hash.
             */
            override fun hashCode(): Int {
                var result = image?.hashCode() ?: 0
                result = 31 * result + choices.hashCode()
                result += super.hashCode()
                return result
            }
        }

        // A Step that shows a single image. The image reference is the only required field, and
        // optional stays false.
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class Image(
            override val id: String?,
            override val name: String?,
            override val description: String?,
            override var hint: String?,
            val image: String
        ) : Step()

        // Collected by Group.results, which reads Results from a group and from the groups
        // directly inside it.
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class Result(
            override val id: String?,
            override val name: String?,
            override val description: String?,
            override var hint: String?,
            val unit: String?
        ) : Step()
    }

    /**
     * A tree node whose elements may mix Steps and further Groups in any order. The functions
     * below treat that order as significant.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Group(
        override val id: String?,
        val name: String?,
        val description: String?,
        val image: String?,
        val elements: List<GroupOrStep> = emptyList()
    ) : GroupOrStep() {
        /**
         * Looks only one level down. Results in child groups come first, in child order, followed
         * by this group's own Results, and Results in grandchild groups are not collected. For
         * elements [Group[r1], r2, Group[r3]], the result is [r1, r3, r2].
         */
        fun results(): List<Result> =
            elements
                .filterIsInstance<Group>()
                .map { group ->
                    group.elements.filterIsInstance<Result>()
                }
                .flatten() + elements.filterIsInstance<Result>()

        /**
         * A depth-first search in element order. A match inside an earlier nested group wins over
         * a direct Parameter that appears later, and null is returned only when no element at any
         * depth has the id.
         */
        fun findParameterById(id: String): Parameter? {
            elements.forEach { step ->
                if (step is Parameter) {
                    if (step.id == id) {
                        return step
                    }
                }
                if (step is Group) {
                    val parameter = step.findParameterById(id)
                    if (parameter != null) {
                        return parameter
                    }
                }
            }
            return null
        }

        /**
         * Replaces only the first occurrence, either a direct Parameter with the same id or the
         * first child group that contains one, and then stops. If nothing matches, the result is
         * an equal copy with the same elements.
         */
        fun replaceRecursively(parameter: Parameter): Group {
            // The local list shadows the property, and iter.set writes into this copy, so the
            // receiver and its nested groups are never changed.
            val elements = elements.toMutableList()
            var found = false
            val iter = elements.listIterator()
            while (iter.hasNext() && !found) {
                val element = iter.next()
                // A nested group is rebuilt only when it holds the parameter.
                val replacement = when {
                    element is Parameter && element.id == parameter.id -> parameter
                    element is Group && element.findParameterById(parameter.id) != null ->
                        element.replaceRecursively(parameter)
                    else -> null
                }
                if (replacement != null) {
                    iter.set(replacement)
                    found = true
                }
            }
            return copy(elements = elements)
        }

        /**
         * Clears isSelected on the enum values of every Parameter at every depth of nested groups.
         * Visibility, selectability and the argument pairs inside each enum value are left
         * untouched. Choice, Image and Result elements are kept as they are.
         */
        fun resetSelectedRecursively(): Group {
            val elements = elements.toMutableList()
            val iter = elements.listIterator()
            while (iter.hasNext()) {
                val element = iter.next()
                val replacement = when (element) {
                    is Parameter -> {
                        element.copy(
                            enumValues = element.enumValues.map {
                                it.copy(isSelected = false)
                            }
                        )
                    }

                    is Group -> element.resetSelectedRecursively()
                    else -> null
                }
                // A null replacement means the element is neither a Parameter nor a Group, so its
                // slot keeps the original element.
                if (replacement != null) {
                    iter.set(replacement)
                }
            }
            return copy(elements = elements)
        }
    }
}
