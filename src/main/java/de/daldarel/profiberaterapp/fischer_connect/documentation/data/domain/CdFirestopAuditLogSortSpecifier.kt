/*
 * Lists the keys by which audit log entries can be sorted.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

enum class CdFirestopAuditLogSortSpecifier
{
    Timestamp,
    Uid,
    User
}
