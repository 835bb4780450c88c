/*
 * Renders an exception's full stack trace, as printStackTrace prints it, into a String.
 */
package de.pelnora.common.util.extensions

import java.io.PrintWriter
import java.io.StringWriter

fun Exception.stackTraceString() : String {
    return StringWriter().also { writer ->
        this.printStackTrace(PrintWriter(writer))
    }.toString()
}
