package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.State

/**
 * Behält den aktuellen Zustand des ViewModels unverändert bei.
 */
fun State.navigateBack(): State = this
