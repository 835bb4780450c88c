/*
 * Handler for area payloads that ignores its input and returns Unit without side effects.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload

private object SelectBuildingEmptyAreaHandler : (CmcdAreaPayload) -> Unit {
    override operator fun invoke(payload: CmcdAreaPayload) = Unit
}
