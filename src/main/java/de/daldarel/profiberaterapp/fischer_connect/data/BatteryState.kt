/*
 * Battery steps, with ordinals Empty 0 through Full 10 and Unknown 11.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

enum class BatteryState
{
    Empty,
    Ten,
    Twenty,
    Thirty,
    Forty,
    Fifty,
    Sixty,
    Seventy,
    Eighty,
    Ninety,
    Full,
    Unknown
}
