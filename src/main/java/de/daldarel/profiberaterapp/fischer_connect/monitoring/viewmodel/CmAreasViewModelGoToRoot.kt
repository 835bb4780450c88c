package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.State

/**
 * Wechselt den Zustand des ViewModels in [State.GoToRoot].
 */
fun State.goToRoot(): State = State.GoToRoot(data)
