/*
 * Drops each of four label fields from a Labels object when the Firebase config marks its feature
 * as off. Labels.filterWithConfig copies the object and runs each of those fields through its own
 * nullable extension. Each extension keeps the label only if its config flag returns true, and a
 * label that is already null stays null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig

/**
 * Only these four fields are filtered; copy keeps every other field of Labels unchanged.
 */
fun Labels.filterWithConfig(firebaseConfig: FirebaseFischerConfig) =
    copy(
        assemblyProtocolLabel = assemblyProtocolLabel.filterWithConfig(firebaseConfig),
        firestopLabel = firestopLabel.filterWithConfig(firebaseConfig),
        sensorAnchorLabel = sensorAnchorLabel.filterWithConfig(firebaseConfig),
        sensorDiscLabel = sensorDiscLabel.filterWithConfig(firebaseConfig),
    )

fun AssemblyProtocolLabel?.filterWithConfig(
    firebaseConfig: FirebaseFischerConfig,
): AssemblyProtocolLabel? = this?.takeIf { firebaseConfig.hasAssemblyProtocol() }

fun FirestopLabel?.filterWithConfig(
    firebaseConfig: FirebaseFischerConfig,
): FirestopLabel? = this?.takeIf { firebaseConfig.hasFirestopLabel() }

fun SensorAnchorLabel?.filterWithConfig(
    firebaseConfig: FirebaseFischerConfig,
): SensorAnchorLabel? = this?.takeIf { firebaseConfig.hasSensorGateway() }

fun SensorDiscLabel?.filterWithConfig(
    firebaseConfig: FirebaseFischerConfig,
): SensorDiscLabel? = this?.takeIf { firebaseConfig.hasSensorDisc() }
