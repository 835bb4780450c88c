/*
 * Flattens a search request and its nested result types to and from an Android Parcel by hand,
 * with no generated code. Each class's writeToParcel and its CREATOR.createFromParcel must touch
 * the same fields in the same order, because a Parcel holds no field names, only a stream read
 * back in sequence. A nullable field is preceded by an int flag (0 for absent, 1 for present), and
 * a list by its element count. The result type nests Variants, which in turn nests
 * VariantValuesObject, so each outer writer calls the inner writers inline.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SearchFactFinderNgVariants(
    val baseSiteId: BaseSiteId,
    val language: Language,
    val page: Page?,
    val quantity: Quantity?,
    val query: Query?,
    val navigation: Navigation?,
    val categoryId: CategoryId?,
    val filters: List<FactFinderNgFacetElementInput>,
    val extraFilters: List<FactFinderNgFacetElementInput>,
    val variantsWithoutFamily: VariantsWithoutFamily
) : Parcelable {

    /**
     * Field order here is the wire format: baseSiteId, language, the five nullable fields,
     * filters, extraFilters, then variantsWithoutFamily; createFromParcel reads in exactly this
     * order.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        baseSiteId.writeToParcel(parcel, flags)
        language.writeToParcel(parcel, flags)
        // With page == null only the int 0 is written; with a page, 1 is written and then the
        // page's own fields, so the reader knows whether to call the Page creator.
        if (page == null) parcel.writeInt(0)
        else { parcel.writeInt(1); page.writeToParcel(parcel, flags) } // Page : Parcelable
        if (quantity == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1); quantity.writeToParcel(parcel, flags)
        } // Quantity : Parcelable
        if (query == null) parcel.writeInt(0)
        else { parcel.writeInt(1); query.writeToParcel(parcel, flags) } // Query : Parcelable
        if (navigation == null) parcel.writeInt(0)
        else { parcel.writeInt(1); navigation.writeToParcel(parcel, flags) } // Navigation : Parcelable
        if (categoryId == null) parcel.writeInt(0)
        else { parcel.writeInt(1); categoryId.writeToParcel(parcel, flags) } // CategoryId : Parcelable

        // The count goes first so the reader knows how many elements to read; an empty list writes
        // just 0 and reads back as an empty list.
        parcel.writeInt(filters.size)
        for (f in filters) {
            f.writeToParcel(parcel, flags)
        }

        //extra filter
        parcel.writeInt(extraFilters.size)
        for (ef in extraFilters) {
            ef.writeToParcel(parcel, flags)
        }

        // Written last and without a presence flag, because this field is non-null; the reader
        // takes it last as well.
        variantsWithoutFamily.writeToParcel(parcel, flags)
    }

    /**
     * 0 means no special objects such as file descriptors are in the flattened data.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * when it rebuilds this type.
     */
    companion object CREATOR : Parcelable.Creator<SearchFactFinderNgVariants> {

        override fun createFromParcel(parcel: Parcel): SearchFactFinderNgVariants {
            // The creator is reached directly here and through parcelableCreator for language;
            // both forms read the same bytes.
            val baseSiteId = BaseSiteId.CREATOR.createFromParcel(parcel)
            val language = parcelableCreator<Language>().createFromParcel(parcel)

            // Any flag other than 0 counts as present, which matches the 1 written by
            // writeToParcel.
            val page = if (parcel.readInt() == 0) null
            else parcelableCreator<Page>().createFromParcel(parcel)

            val quantity = if (parcel.readInt() == 0) null
            else parcelableCreator<Quantity>().createFromParcel(parcel)

            val query = if (parcel.readInt() == 0) null
            else Query.CREATOR.createFromParcel(parcel)

            val navigation = if (parcel.readInt() == 0) null
            else parcelableCreator<Navigation>().createFromParcel(parcel)

            val categoryId = if (parcel.readInt() == 0) null
            else CategoryId.CREATOR.createFromParcel(parcel)

            // For filters of two elements the stream holds 2 followed by two element records;
            // repeat(2) consumes exactly those before the extraFilters count is read.
            val filtersSize = parcel.readInt()
            val filters = mutableListOf<FactFinderNgFacetElementInput>().apply {
                repeat(filtersSize) {
                    add(FactFinderNgFacetElementInput.CREATOR.createFromParcel(parcel))
                }
            }

            val extraFiltersSize = parcel.readInt()
            val extraFilters = mutableListOf<FactFinderNgFacetElementInput>().apply {
                repeat(extraFiltersSize) {
                    add(FactFinderNgFacetElementInput.CREATOR.createFromParcel(parcel))
                }
            }
            val variantsWithoutFamily: VariantsWithoutFamily = parcelableCreator<VariantsWithoutFamily>().createFromParcel(parcel)
            return SearchFactFinderNgVariants(
                baseSiteId = baseSiteId,
                language = language,
                page = page,
                quantity = quantity,
                query = query,
                navigation = navigation,
                categoryId = categoryId,
                filters = filters,
                extraFilters = extraFilters,
                variantsWithoutFamily = variantsWithoutFamily
            )
        }

        /**
         * Parcel uses this to allocate typed arrays when a whole array of these objects is read.
         */
        override fun newArray(size: Int): Array<SearchFactFinderNgVariants?> =
            arrayOfNulls(size)
    }

    /**
     * items and totalHits have defaults for construction, but the parcel format always writes all
     * three fields, with no presence flags.
     */
    data class Variants(
        @NullWhenException
        val items: List<VariantValuesObject> = emptyList(),
        @NullWhenException
        val totalHits: TotalHits = TotalHits(0),
        val facets: List<Facet>,
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, flags) }

            // totalHits sits between the two counted lists, so the reader must take it after the
            // items and before the facets count.
            totalHits.writeToParcel(parcel, flags)

            parcel.writeInt(facets.size)
            facets.forEach { it.writeToParcel(parcel, flags) }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Variants> {

            override fun createFromParcel(parcel: Parcel): Variants {
                val itemsSize = parcel.readInt()
                val items = mutableListOf<VariantValuesObject>().apply {
                    repeat(itemsSize) {
                        add(VariantValuesObject.CREATOR.createFromParcel(parcel))
                    }
                }

                val totalHits: TotalHits = parcelableCreator<TotalHits>().createFromParcel(parcel)

                val facetsSize = parcel.readInt()
                val facets = mutableListOf<Facet>().apply {
                    repeat(facetsSize) {
                        add(Facet.CREATOR.createFromParcel(parcel))
                    }
                }

                return Variants(items, totalHits, facets)
            }

            override fun newArray(size: Int): Array<Variants?> = arrayOfNulls(size)
        }
    }

    /**
     * id is written with no flag because it is non-null; name and imageUrl each get a 0/1 flag
     * first.
     */
    data class VariantValuesObject(
        val id: Id,
        val name: Name?,
        val imageUrl: ImageUrl?,
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            id.writeToParcel(parcel, flags)
            if (name == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                name.writeToParcel(parcel, flags)
            }
            if (imageUrl == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                imageUrl.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<VariantValuesObject> {

            override fun createFromParcel(parcel: Parcel): VariantValuesObject {
                val id = parcelableCreator<Id>().createFromParcel(parcel)
                // An absent name leaves only its flag in the stream, so the next readInt is the
                // imageUrl flag.
                val name = if (parcel.readInt() == 0) null else parcelableCreator<Name>().createFromParcel(parcel)
                val imageUrl = if (parcel.readInt() == 0) null else parcelableCreator<ImageUrl>().createFromParcel(parcel)
                return VariantValuesObject(id, name, imageUrl)
            }

            override fun newArray(size: Int): Array<VariantValuesObject?> = arrayOfNulls(size)
        }
    }


    data class SearchFactFinderNgVariantsResult(
        val variants: Variants,
        val facets: List<SearchFactFinderNgQuery.Facet>
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Variants writes its whole block first: the items count and items, totalHits, then
            // the facets count and facets. The reader therefore reads this result's own facets
            // count only after that block.
            variants.writeToParcel(parcel, flags)
            parcel.writeInt(facets.size)
            for (f in facets) {
                f.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<SearchFactFinderNgVariantsResult> {

            override fun createFromParcel(parcel: Parcel): SearchFactFinderNgVariantsResult {
                val variants = Variants.CREATOR.createFromParcel(parcel)
                val size = parcel.readInt()
                val facets = mutableListOf<SearchFactFinderNgQuery.Facet>().apply {
                    repeat(size) {
                        // These facets are of type SearchFactFinderNgQuery.Facet and are stored
                        // apart from the facets kept inside Variants.
                        add(
                            parcelableCreator<SearchFactFinderNgQuery.Facet>().createFromParcel(parcel)
                        )
                    }
                }
                return SearchFactFinderNgVariantsResult(variants, facets)
            }

            override fun newArray(size: Int): Array<SearchFactFinderNgVariantsResult?> =
                arrayOfNulls(size)
        }
    }


}
