/*
 * Writes the assembly screen's arguments into a Bundle: the title, the optional operating
 * principle, the image groups and the documents, each as a parcelable value.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.os.Bundle

import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title

internal class ProductAssemblyArgumentsWriter(
    private val title: String,
    private val operatingPrinciple: NamedLists.Content?,
    private val images: List<List<MediaItem.Image>>,
    private val documents: List<Document>
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(Title(title))
        // When operatingPrinciple is null, let is skipped and putParcelable receives null.
        bundle.putParcelable(operatingPrinciple?.let(NamedLists.Content::OperatingPrinciple))
        // Each inner image list is wrapped in ProductAssemblyFragment.ImageList. The result is
        // copied into an ArrayList, as putParcelableArrayList takes that type.
        bundle.putParcelableArrayList(ArrayList(images.map(ProductAssemblyFragment::ImageList)))
        bundle.putParcelableArrayList(ArrayList(documents))
    }
}
