package de.daldarel.profiberaterapp

import de.pelnora.common.util.connectivity.ConnectivityService
import de.pelnora.common.util.connectivity.DefaultConnectivityService
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

// Single
internal val ConnectivityServiceDefinition: Definition<ConnectivityService> = {
    DefaultConnectivityService(androidContext())
}
