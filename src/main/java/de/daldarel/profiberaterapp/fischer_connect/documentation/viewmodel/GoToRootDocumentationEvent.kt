/*
 * Declares one stateless event, GoToRoot, as a kind of CommonDocumentationEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

sealed interface GoToRootDocumentationEvent : CommonDocumentationEvent {
	object GoToRoot : GoToRootDocumentationEvent
}
