package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

/**
 * Erstellt die Fehlereffekte für das ViewModel.
 */
val Exception.error get() = Error.factory(this)
