/*
 * Wraps a policy key string in a distinct type, so it cannot be mixed up with other strings.
 */
package de.daldarel.profiberaterapp.legal

@JvmInline
value class PolicyKey(val value: String)
