package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId

/**
 * This method creates a temporary protocol id.
 */
private fun getTemporaryProtocolId() = ProtocolId("TemporaryProtocolId").value
