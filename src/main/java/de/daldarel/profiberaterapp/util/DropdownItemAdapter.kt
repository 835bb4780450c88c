/*
 * An ArrayAdapter that formats each item with one of two functions: displayItem for the collapsed
 * view and displayInPopUp for the popup rows. The base class inflates or reuses the TextView, and
 * only its text is replaced afterwards.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class DropdownItemAdapter(
		private val displayItem: (Any) -> String,
		private val displayInPopUp: (Any) -> String,
		context: Context,
		resource: Int,
		items: List<Any>
) : ArrayAdapter<Any>(context, resource, items) {
	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val view = super.getView(position, convertView, parent) as TextView
		// If getItem returns null, the text is set to null and shows empty.
		view.text = getItem(position)?.let { displayItem(it) }
		return view
	}

	override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
		val view = super.getDropDownView(position, convertView, parent) as TextView
		// Popup rows use their own formatter, so they can show more detail than the selected
		// value.
		view.text = getItem(position)?.let { displayInPopUp(it) }
		return view
	}
}
