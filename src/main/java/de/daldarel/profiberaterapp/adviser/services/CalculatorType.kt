/*
 * Names each supported calculator and carries its label, which is the same string that
 * Calculator.calculatorType maps to that value.
 */
package de.daldarel.profiberaterapp.adviser.services

enum class CalculatorType(
        val label: String
) {
    FCF_CL_CUTTING("FCFclCutting"),
    MORTAR_QUANTITY("MortarQuantity"),
    SEALANT_IN_SQUARE_OPENINGS("SealantInSquareOpenings"),
    SPRAY_CONSUMPTION_JOINTS("SprayConsumptionJoints"),
    STONEWOOL_COMPRESSION_RATIO("StonewoolCompressionRatio"),
    VOLUME_IN_LINEAR_GAPS("VolumeInLinearGaps"),
    VOLUME_IN_ROUND_HOLES("VolumeInRoundHoles"),
}
