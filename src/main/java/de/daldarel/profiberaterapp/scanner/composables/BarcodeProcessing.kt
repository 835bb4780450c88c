/*
 * Holds one mutable flag that can be read and changed in place.
 */
package de.daldarel.profiberaterapp.scanner.composables

class BarcodeProcessing(var value: Boolean)
