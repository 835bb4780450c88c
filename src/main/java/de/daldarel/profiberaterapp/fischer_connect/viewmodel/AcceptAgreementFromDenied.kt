/*
 * Four function objects that move a screen out of the denied state and back to the data-processing
 * agreement prompt, one each for the area, chart, sensor disc measurement item and sensor disc
 * view models. Each captures a state at construction but reads it only when invoked. It then wraps
 * that state's previousState in AcceptDataProcessingAgreement, so the prompt still knows where to
 * return.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object for mapping [AreaViewModel.State.ProcessingAgreementDenied] to [AreaViewModel.State.AcceptDataProcessingAgreement].
 */
internal class AcceptAgreementFromDenied(private val state: AreaViewModel.State) : () -> AreaViewModel.State {
    /**
     * The cast happens on invoke, not construction, so a non-denied state throws
     * ClassCastException only when called.
     */
    override fun invoke(): AreaViewModel.State =
        AreaViewModel.State.AcceptDataProcessingAgreement((state as AreaViewModel.State.ProcessingAgreementDenied).previousState)
}

/**
 * Expects [state] to be a [ChartViewModel.State.ProcessingAgreementDenied].
 */
private class ChartAcceptAgreementFromDenied(
    private val state: ChartViewModel.State,
) : () -> ChartViewModel.State {
    override fun invoke(): ChartViewModel.State =
        ChartViewModel.State.AcceptDataProcessingAgreement((state as ChartViewModel.State.ProcessingAgreementDenied).previousState)
}

private class SensorDiscMeasurementItemAcceptAgreementFromDenied(
    private val state: SensorDiscMeasurementItemViewModel.State
): () -> SensorDiscMeasurementItemViewModel.State {
    override fun invoke(): SensorDiscMeasurementItemViewModel.State {
        // The denied state itself is dropped, and its stored previousState becomes the prompt's
        // return target.
        return SensorDiscMeasurementItemViewModel.State.AcceptDataProcessingAgreement((state as SensorDiscMeasurementItemViewModel.State.ProcessingAgreementDenied).previousState)
    }
}

private class SensorDiscAcceptAgreementFromDenied(
    private val state: SensorDiscViewModel.State
) : () -> SensorDiscViewModel.State {

    override fun invoke(): SensorDiscViewModel.State {
        // This local shadows the field with the cast value, so the line below reads previousState
        // from the denied variant.
        val state = state as SensorDiscViewModel.State.ProcessingAgreementDenied
        return SensorDiscViewModel.State.AcceptDataProcessingAgreement(state.previousState)
    }
}
