/*
 * Wraps a plain function as a LiveData Observer whose equality and hash follow the wrapped
 * function, so two wrappers around the same function count as the same observer.
 */
package de.daldarel.profiberaterapp.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ChatFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
	// Two adapters are equal when they wrap the same function
	override fun equals(other: Any?): Boolean =
		other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

	override fun getFunctionDelegate(): Function<*> = function

	override fun hashCode(): Int = functionDelegate.hashCode()

	override fun onChanged(value: Any?) = function.invoke(value)
}
