package de.daldarel.nfc

/**
 * The tag uid is the same value class that the construction documentation uses.
 */
typealias Uid = de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Uid
