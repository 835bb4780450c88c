/*
 * Builds a Koin type qualifier from a class, so bindings can be distinguished by type.
 */
package de.pelnora.common.feedbacksystem.koin

import kotlin.reflect.KClass
import org.koin.core.qualifier.TypeQualifier

fun typed(type: KClass<*>) = TypeQualifier(type)
