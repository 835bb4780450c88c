/*
 * Declares one stateless event, RequestRefresh, as a kind of CommonDocumentationEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

sealed interface RequestRefreshDocumentationEvent : CommonDocumentationEvent {
	object RequestRefresh : RequestRefreshDocumentationEvent
}
