/*
 * Models a nested response: a count, a list of Advise groups, and Product entries inside each
 * group. All three types are Parcelable through hand-written CREATORs and get Moshi-generated JSON
 * adapters. Parceling nests: the outer object writes resultCount and the advise count, then each
 * Advise writes its product count and its Products, and each Product writes five strings. Defaults
 * on the outer class and on Advise let their keys be missing from JSON, while Product declares no
 * defaults.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FixingAdviseResponse(
    val resultCount: Int = 0,
    val advises: List<Advise> = listOf(),
) : Parcelable {
    /**
     * Each Advise parcels only its product list, written as a length followed by the elements.
     */
    @JsonClass(generateAdapter = true)
    data class Advise(
        val products: List<Product> = listOf(),
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Advise> {
                override fun createFromParcel(parcel: Parcel) = Advise(
                    products = parcel.readInt().let { size ->
                        ArrayList<Product>(size).also { list ->
                            for (i in 0 until size) list.add(Product.CREATOR.createFromParcel(parcel))
                        }
                    },
                )

                override fun newArray(size: Int) = arrayOfNulls<Advise>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writing the count first lets Advise.CREATOR allocate the ArrayList and read exactly
            // that many Products.
            parcel.also { it.writeInt(products.size) }.also { for (i in products) i.writeToParcel(parcel, flags) }
        }
    }

    /**
     * Unlike the other two types, Product is a plain class, so equals and hashCode compare
     * references and there is no copy or componentN.
     */
    @JsonClass(generateAdapter = true)
    class Product(
        val id: String,
        val name: String,
        val thumbnail: String?,
        val marketingClaim: String?,
        val parentCategoryId: String,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Product> {
                // Strings are read in the same order writeToParcel writes them. The !! on id, name
                // and parentCategoryId throws NullPointerException if a null was parceled there,
                // while thumbnail and marketingClaim may come back null.
                override fun createFromParcel(parcel: Parcel) = Product(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    thumbnail = parcel.readString(),
                    marketingClaim = parcel.readString(),
                    parentCategoryId = parcel.readString()!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<Product>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.id)
            parcel.writeString(this.name)
            parcel.writeString(this.thumbnail)
            parcel.writeString(this.marketingClaim)
            parcel.writeString(this.parentCategoryId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FixingAdviseResponse> {
            // Trace: a response with resultCount 2 and one Advise holding one Product is read as
            // int 2, int 1, int 1, then five strings.
            override fun createFromParcel(parcel: Parcel) = FixingAdviseResponse(
                resultCount = parcel.readInt(),
                advises = parcel.readInt().let { size ->
                    ArrayList<Advise>(size).also { list ->
                        for (i in 0 until size) list.add(Advise.CREATOR.createFromParcel(parcel))
                    }
                },
            )

            override fun newArray(size: Int) = arrayOfNulls<FixingAdviseResponse>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.resultCount)
        parcel.also { it.writeInt(advises.size) }.also { for (i in advises) i.writeToParcel(parcel, flags) }
    }
}
