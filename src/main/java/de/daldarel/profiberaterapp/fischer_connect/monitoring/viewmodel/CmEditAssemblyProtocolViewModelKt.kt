package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId

/**
 * The temporary protocol id, used for the marker of a protocol that has no id yet.
 */
internal val temporaryProtocolId = ProtocolId("TemporaryProtocolId")
