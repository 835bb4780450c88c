/*
 * Global user role categories, with FALLBACK set apart after five named roles.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

enum class CdGlobalUserRole {
  ADMIN,
  DIY,
  NO_B2B,
  B2B_WITH_ADMIN,
  B2B_WITHOUT_ADMIN,

  FALLBACK
}
