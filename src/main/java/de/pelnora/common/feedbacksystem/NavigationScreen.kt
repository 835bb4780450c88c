/*
 * Describes a navigation target with optional Koin definition parameters.
 */
package de.pelnora.common.feedbacksystem

import org.koin.core.parameter.DefinitionParameters

interface NavigationScreen {
  val parameters: DefinitionParameters?
}
