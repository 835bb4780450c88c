/*
 * Writes the technical-data screen arguments into a Bundle: the title wrapped in Title, then the
 * attribute, line-drawing and load-table lists, each copied into an ArrayList. The title is keyed
 * by the class simple name, and each list by a string of the form "ArrayList<Name>", so the
 * reading side must use the same strings. A null list is skipped with only a debug log, so the
 * reader must treat a missing key as no list.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Bundle
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.util.DebugLog

internal class ProductTechnicalDataArgsWriter(
    private val title: String,
    private val attributes: List<Product.Attribute>?,
    private val lineDrawings: List<MediaItem.Image>?,
    private val loadTables: List<Document>?
) : Function1<Bundle, Unit> {
    override fun invoke(args: Bundle) {
        val titleArgument = Title(title)
        var key = Title::class.java.simpleName
        // A value declared only as Parcelable is stored under its runtime class name
        if (key == "Parcelable") {
            DebugLog.w("BundleExtension", "Changed simpleName: " + titleArgument.javaClass.simpleName + " (Title)")
            key = titleArgument.javaClass.simpleName
        }
        // Throws IllegalStateException if the title key is already present, so calling this twice
        // on one Bundle fails; the list puts below have no such check and overwrite.
        check(!args.containsKey(key)) { "Bundle already contains key: $key" }
        DebugLog.d("BundleExtension", "simpleName: $key")
        args.putParcelable(key, titleArgument)

        // The copy into ArrayList is needed because putParcelableArrayList takes an ArrayList, not
        // a List; a null list stays null and goes to the else branch.
        val attributeList = attributes?.let { ArrayList(it) }
        if (attributeList != null) {
            DebugLog.d("BundleExtension", "simpleName: ArrayList<" + Product.Attribute::class.java.simpleName + ">")
            args.putParcelableArrayList("ArrayList<" + Product.Attribute::class.java.simpleName + ">", attributeList)
        } else {
            DebugLog.d("BundleExtension", "Can't put parcelableArrayList = null")
        }

        val lineDrawingList = lineDrawings?.let { ArrayList(it) }
        if (lineDrawingList != null) {
            DebugLog.d("BundleExtension", "simpleName: ArrayList<" + MediaItem.Image::class.java.simpleName + ">")
            args.putParcelableArrayList("ArrayList<" + MediaItem.Image::class.java.simpleName + ">", lineDrawingList)
        } else {
            DebugLog.d("BundleExtension", "Can't put parcelableArrayList = null")
        }

        val loadTableList = loadTables?.let { ArrayList(it) }
        if (loadTableList != null) {
            DebugLog.d("BundleExtension", "simpleName: ArrayList<Document>")
            // This key is written as a literal, not built from the class name like the other two
            // lists.
            args.putParcelableArrayList("ArrayList<Document>", loadTableList)
        } else {
            DebugLog.d("BundleExtension", "Can't put parcelableArrayList = null")
        }
    }

}
