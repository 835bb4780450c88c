/*
 * Lists the audit log actions; entries are parcelled by constant name, so renaming a constant
 * breaks decoding.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

enum class CdFirestopAuditLogAction
{
    Create,
    Edit,
    Move,
    Reset,
    Install,
    Check,
    Uncheck,
    Locate,
    Unlocate,
    Picture,
    Unpicture,
    Remove,
    Fallback
}
