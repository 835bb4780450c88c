/*
 * A single shared instance of the injection context for the whole application.
 */
package de.pelnora.common.util.flux

object Injection : InjectionContext
