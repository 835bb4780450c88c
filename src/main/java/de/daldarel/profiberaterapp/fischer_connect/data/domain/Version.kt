package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * The version number is one type; both packages' callers name it.
 */
typealias Version = de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Version
