/*
 * One refresh request object that counts as an event in three event hierarchies.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

sealed interface CanRequestRefresh
    : FischerConnectEvent,
    NfcToolViewModel.Event,
    MortarFixViewModel.Event
{
    object RequestRefresh : CanRequestRefresh
}
