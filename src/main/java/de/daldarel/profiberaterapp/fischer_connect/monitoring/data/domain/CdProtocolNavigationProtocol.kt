/*
 * Carries a protocol kind and an optional list of article numbers through a parcel. The kind is
 * written as its enum name. A null list is written as the flag 0; otherwise the code writes the
 * flag 1, the list size and then each article number. The nested Creator reverses that layout step
 * by step.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber

class CdProtocolNavigationProtocol internal constructor(
    val kind: ProtocolKind,
    val articleNumbers: List<ArticleNumber>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(kind.name)

        // The let block ends with forEach, which returns Unit, so the elvis branch runs only when
        // articleNumbers is null. An empty list still writes 1 and then 0, which keeps an empty
        // list distinct from null.
        articleNumbers?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            articleNumbers.forEach { articleNumber ->
                articleNumber.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
    }

    class Creator : Parcelable.Creator<CdProtocolNavigationProtocol> {

        override fun createFromParcel(parcel: Parcel): CdProtocolNavigationProtocol {
            // valueOf throws if the written name is not a constant of ProtocolKind.
            val kind: ProtocolKind = ProtocolKind.valueOf(value = parcel.readString()!!)
            val isArticlesNull = parcel.readInt() == 0
            var articles: MutableList<ArticleNumber>? = null
            if (!isArticlesNull) {
                articles = mutableListOf()
                val articlesNum: Int = parcel.readInt()
                for (i: Int in 1..articlesNum) {
                    val articleNumber: ArticleNumber =
                        parcelableCreator<ArticleNumber>().createFromParcel(parcel)
                    articles.add(element = articleNumber)
                }
            }

            return CdProtocolNavigationProtocol(
                kind = kind,
                articleNumbers = articles
            )
        }

        override fun newArray(size: Int): Array<CdProtocolNavigationProtocol?> = arrayOfNulls(size = size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CdProtocolNavigationProtocol> = Creator()
    }
}
