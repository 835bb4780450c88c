package de.daldarel.profiberaterapp.fischer_connect.data.mapper

import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserCompute
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserConfiguration
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AdviserFacets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AmbiguousParameter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ConfigValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Facet
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixAccessoryType
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridge
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MortarFixComputeCartridgeAccessory
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Step
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserComputeModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserConfigurationModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserFacetsModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.ConfigValueModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.FacetModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.MortarFixComputeCartridgeAccessoryModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.MortarFixComputeCartridgeModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.ParameterModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.StepModel
import de.pelnora.common.util.DebugLog

fun AdviserComputeModel.toDomain(): AdviserCompute {
    return AdviserCompute(
        volumePerDrillHoleML = volumePerDrillHoleML,
        volumePerDrillHoleScaleUnits = volumePerDrillHoleScaleUnits,
        cartridges = cartridges.toDomainMortarFixComputeCartridgeModel()
    )
}

@JvmName("toDomainMortarFixComputeCartridgeModel")
fun List<MortarFixComputeCartridgeModel>.toDomainMortarFixComputeCartridgeModel(): List<MortarFixComputeCartridge> {
    return mapIndexed { index, model ->
        model.toDomain().copy(isSelected = index == 0)
    }
}

/**
 * Copies every field one to one, wraps the raw article number in ArticleNumber and maps the
 * accessories through the list helper.
 */
fun MortarFixComputeCartridgeModel.toDomain(): MortarFixComputeCartridge {
    return MortarFixComputeCartridge(
        existsInPoc = existsInPoc,
        articleNumber = ArticleNumber(articleNumber),
        mortarName = mortarName,
        articleName = articleName,
        pictureUrl = pictureUrl,
        marketingClaim = marketingClaim,
        cartridgeVolumeML = cartridgeVolumeML,
        cartridgeScaleUnits = cartridgeScaleUnits,
        totalVolumeML = totalVolumeML,
        totalVolumeScaleUnits = totalVolumeScaleUnits,
        amount = amount,
        drillHolesPerCartridge = drillHolesPerCartridge,
        accessories = accessories.toDomainMortarFixComputeCartridgeAccessoryModel()
    )
}

@JvmName("toDomainMortarFixComputeCartridgeAccessoryModel")
fun List<MortarFixComputeCartridgeAccessoryModel>.toDomainMortarFixComputeCartridgeAccessoryModel(): List<MortarFixComputeCartridgeAccessory> {
    return map { it.toDomain() }
}

/**
 * A null article number stays null rather than being wrapped.
 */
fun MortarFixComputeCartridgeAccessoryModel.toDomain(): MortarFixComputeCartridgeAccessory {
    return MortarFixComputeCartridgeAccessory(
        existsInPoc = existsInPoc,
        articleNumber = articleNumber?.let { ArticleNumber(it) },
        name = name,
        pictureUrl = pictureUrl,
        marketingClaim = marketingClaim,
        type = type?.let { typeName ->
            MortarFixAccessoryType.values().firstOrNull { it.name == typeName }
        } ?: run {
            // The type must match an enum constant name exactly, including case. A null or unknown
            // value is logged under the enum's simple class name, with a null type printed as
            // "null".
            DebugLog.e(
                MortarFixAccessoryType::class.simpleName,
                "$type not found."
            )
            // This is the fallback type, so the mapping always produces an accessory instead of
            // failing.
            MortarFixAccessoryType.blow
        },
    )
}

/**
 * Each ambiguous parameter value is wrapped on its own in AmbiguousParameter, and the order is
 * kept.
 */
fun AdviserFacetsModel.toDomain(): AdviserFacets {
    return AdviserFacets(
        facets = facets.toDomainFacetModel(),
        ready = ready,
        ambiguousParameters = ambiguousParameters.map { AmbiguousParameter(it) },
    )
}

@JvmName("toDomainFacetModel")
fun List<FacetModel>.toDomainFacetModel(): List<Facet> {
    return map { it.toDomain() }
}

fun FacetModel.toDomain(): Facet {
    // The when has no else branch, so it must cover every FacetModel subtype. Adding a new subtype
    // breaks compilation until a branch is added here.
    return when (this) {
        is FacetModel.BooleanValue -> {
            Facet.BooleanFacet(
                id = this.type,
                isSet = this.isSet
            )
        }

        is FacetModel.NumberValue -> {
            Facet.NumberFacet(
                id = this.type,
                min = this.min,
                max = this.max
            )
        }

        is FacetModel.ParameterValue -> {
            Facet.ParameterFacet(
                id = this.type,
                values = this.values
            )
        }
    }
}

fun AdviserConfigurationModel.toDomain(): AdviserConfiguration {
    // Steps are mapped in their original order. One unsupported step throws and aborts the whole
    // configuration mapping.
    return AdviserConfiguration(process = process.map { it.toDomain() })
}

fun StepModel.toDomain(): Step {
    // ParameterModel is the only step kind handled. Any other StepModel throws
    // NotImplementedError.
    return when (this) {
        is ParameterModel -> this.toDomain()
        else -> throw NotImplementedError()
    }
}

/**
 * The dataType string is matched exactly and case-sensitively, so a value such as "number" throws
 * NotImplementedError. A null enumValues list becomes an empty list through the nullable-list
 * mapper.
 */
fun ParameterModel.toDomain(): Step.ConfigParameter {
    return Step.ConfigParameter(
        id = id,
        name = name,
        description = description,
        optional = optional,
        hint = hint,
        dependsOn = dependsOn,
        showForValues = showForValues,
        hideForValues = hideForValues,
        dataType = when (this.dataType) {
            "NUMBER" -> Step.ConfigParameter.DataType.NUMBER
            "STRING" -> Step.ConfigParameter.DataType.STRING
            "ENUM" -> Step.ConfigParameter.DataType.ENUM
            "RANGE" -> Step.ConfigParameter.DataType.RANGE
            "BOOLEAN" -> Step.ConfigParameter.DataType.BOOLEAN
            else -> throw NotImplementedError()
        },
        minimum = minimum,
        maximum = maximum,
        unit = unit,
        enumValues = enumValues.toDomain()
    )
}

/**
 * Callers never receive null, because a null list maps to emptyList(). Each ConfigValueModel is
 * copied field by field into a ConfigValue.
 */
fun List<ConfigValueModel>?.toDomain(): List<ConfigValue> {
    return if (this != null) map {
        ConfigValue(
            id = it.id,
            name = it.name,
            description = it.description,
            image = it.image,
            hint = it.hint,
        )
    } else emptyList()
}
