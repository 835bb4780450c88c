/*
 * Actions a ListItem can carry; ListItem parcels them by constant name.
 */
package de.daldarel.profiberaterapp.util

enum class ListAction {
    NONE,

    SETTINGS,
    DATA_PROTECTION,
    COMPANY_DETAILS,
    SCANNER,
    INFO,
    LICENSES,
    TERMS_OF_USE,
    APP_VERSION,

    LOGIN,
    LOGOUT,
}
