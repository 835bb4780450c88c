/*
 * Lists the protocol kinds that a CreateProtocol can be built for, with Fallback as the last
 * entry.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

enum class ProtocolKind {
    FisEmPlus,
    FisRc,
    FisV,
    FisVPlus,
    FischerWHG1,
    FischerWHG2,
    FischerGenericFixing,
    NonFischerGenericFixing,
    NonFischerReinforcement,
    Fallback
}
