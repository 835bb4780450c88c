/*
 * Turns a fixing-advice count response into a state transformer that refreshes facet data on every
 * parameter state, records the result count and clears the update failure count.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.services.AdviceParameter
import de.daldarel.profiberaterapp.adviser.services.FixingAdviceCountResponse

class ApplyFixingFacets(
    private val fixingAdviceCountResponse: FixingAdviceCountResponse,
    private val facets: List<AdviceParameter.FixingAdviceParameter>,
) : (AdviserComponent.State) -> AdviserComponent.State {
    /**
     * Single parameters get their enum values' selectability from facets, while inside groups only
     * each nested parameter's first case gets copied facet values. A positive count saves the
     * incoming, pre-update parameter states as the last secure ones; zero keeps the earlier
     * snapshot.
     */
    override fun invoke(state: AdviserComponent.State) = state.copy(
        parameterStates = state.parameterStates.map { parameterState ->
            parameterState.bimap(
                { p -> p.copy(parameter = p.parameter.setEnumValuesIsSelectable(facets)) },
                { g ->
                    g.copy(parameters =
                    g.parameters.map { parameter ->
                        parameter.bimap(
                            { v -> v.copy(first = v.first.copyFacetValues(facets)) },
                            { it },
                        )
                    }
                    )
                },
            )
        },
        lastSecureParameterStates = if (fixingAdviceCountResponse.resultCount > 0) state.parameterStates else state.lastSecureParameterStates,
        currentRequest = state.productAdviceRequest(),
        resultCount = fixingAdviceCountResponse.resultCount,
        updateRequestFailedCount = 0
    )
}
