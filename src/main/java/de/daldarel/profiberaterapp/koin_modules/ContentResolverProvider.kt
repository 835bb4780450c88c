/*
 * Supplies the ContentResolver from a Koin scope, resolving it only when invoked.
 */
package de.daldarel.profiberaterapp.koin_modules

import android.content.ContentResolver

import org.koin.core.scope.Scope

internal class ContentResolverProvider(private val scope: Scope) : () -> ContentResolver {
	override fun invoke(): ContentResolver = scope.get()
}
