/*
 * Exception signalling that the user refused to allow the location to be obtained.
 */
package de.daldarel.profiberaterapp.util

class LocationSettingsDeniedException :
    Exception("User prevented gaining location.")
