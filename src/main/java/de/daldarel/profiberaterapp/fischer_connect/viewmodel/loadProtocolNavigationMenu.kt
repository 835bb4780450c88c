package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository

/**
 * Returns the protocol navigation menu from [repository].
 */
internal suspend fun loadProtocolNavigationMenu(repository: CmAssemblyProtocolRepository): CdProtocolNavigationMenu =
    repository.menu()
