/*
 * Plain IsInCreationProcess state holding a gateway configuration status; the internal constructor
 * limits creation to this module.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.GatewayConfigStatus
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State.IsInCreationProcess

class InCreationProcessState internal constructor(override val status: GatewayConfigStatus) : IsInCreationProcess
