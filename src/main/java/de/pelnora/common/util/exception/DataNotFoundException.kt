/*
 * Unchecked exception for missing data, with a default message when none is given.
 */
package de.pelnora.common.util.exception

class DataNotFoundException(message: String = "No data found!") : RuntimeException(message)
