/*
 * Keeps raw HTML and, on first read, builds from it a list of named string lists, each pairing a
 * <ul> with the text of a <div>. The content getter runs the companion's parse through Jsoup and
 * caches the result in a transient field. Only the HTML crosses a Parcel, so a rebuilt instance
 * parses again on first access. Content's five inline wrappers reuse its Parcel layout unchanged.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Equality, hashCode and copy depend only on html, since the cache is a body property. A null or
 * blank html gives an empty list without calling Jsoup.
 */
data class NamedLists(
    private val html: String?
) : Parcelable {
    // Parsed lazily from the HTML and cached on first access
    val content get() = _content ?: (html
        ?.takeIf { it.isNotBlank() }
        ?.let { html ->
            parse(Jsoup.parse(html))
        } ?: emptyList()).also { _content = it }

    /**
     * Null means not yet computed. Once set, even to an empty list, the getter returns it without
     * parsing again.
     */
    @Transient private var _content: List<Content>? = null

    private constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parsed list is not written, so the receiving side recomputes it from this one
        // string.
        dest.writeString(html)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NamedLists> = object : Parcelable.Creator<NamedLists> {
            override fun createFromParcel(parcel: Parcel): NamedLists = NamedLists(parcel)
            override fun newArray(size: Int): Array<NamedLists?> = arrayOfNulls(size)
        }

        // Pairs each <ul> with the <div> at the same position as its name.
        // Returns null as soon as a paired section has a blank name or no non-blank items.
        fun parse(document: Document): List<Content>? {
            // Jsoup's text() joins the text of each div and all its descendants. Because select
            // finds divs at any depth in document order, nested divs also take a slot in this
            // list.
            val contentNames = document.select("div").map { it.text() }
            // With divs "A" and "B" and three ul elements, the third ul gets null from getOrNull
            // and filterNotNull drops it, leaving two entries. With divs "A" and "" instead, the
            // blank name triggers return null out of parse itself, which works because mapIndexed,
            // let and takeIf are inline. The nested select("li") also collects items from nested
            // lists.
            return document.select("ul").mapIndexed { index, element ->
                contentNames.getOrNull(index)?.let { contentName ->
                    element.select("li").map { it.text() }.filter { it.isNotBlank() }
                        .takeIf { it.isNotEmpty() && contentName.isNotBlank() }
                        ?.let { items -> Content(name = contentName, items = items) }
                        ?: return null
                }
            }.filterNotNull()
        }
    }

    @JsonClass(generateAdapter = true)
    data class Content(
        val name: String,
        val items: List<String>
    ) : Parcelable {
        /**
         * Reads the name and then the items, the same order writeToParcel uses. A null in the
         * parcel throws through !! instead of producing a Content with null fields.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.createStringArrayList()!!
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeStringList(items)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
                override fun createFromParcel(parcel: Parcel): Content = Content(parcel)
                override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
            }
        }

        @JvmInline
        value class Features(val value: Content) : Parcelable {
            /**
             * Content's private parcel constructor is visible here because this class is nested
             * inside Content.
             */
            private constructor(parcel: Parcel) : this(Content(parcel))

            override fun writeToParcel(dest: Parcel, flags: Int) {
                value.writeToParcel(dest, flags)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Features> = object : Parcelable.Creator<Features> {
                    override fun createFromParcel(parcel: Parcel): Features = Features(parcel)
                    override fun newArray(size: Int): Array<Features?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * Like Features, this writes a plain Content, so only the CREATOR chosen when reading
         * decides which wrapper is rebuilt.
         */
        @JvmInline
        value class Applications(val value: Content) : Parcelable {
            private constructor(parcel: Parcel) : this(Content(parcel))

            override fun writeToParcel(dest: Parcel, flags: Int) {
                value.writeToParcel(dest, flags)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Applications> = object : Parcelable.Creator<Applications> {
                    override fun createFromParcel(parcel: Parcel): Applications = Applications(parcel)
                    override fun newArray(size: Int): Array<Applications?> = arrayOfNulls(size)
                }
            }
        }

        @JvmInline
        value class Advantages(val value: Content) : Parcelable {
            private constructor(parcel: Parcel) : this(Content(parcel))

            override fun writeToParcel(dest: Parcel, flags: Int) {
                value.writeToParcel(dest, flags)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Advantages> = object : Parcelable.Creator<Advantages> {
                    override fun createFromParcel(parcel: Parcel): Advantages = Advantages(parcel)
                    override fun newArray(size: Int): Array<Advantages?> = arrayOfNulls(size)
                }
            }
        }

        @JvmInline
        value class OperatingPrinciple(val value: Content) : Parcelable {
            private constructor(parcel: Parcel) : this(Content(parcel))

            override fun writeToParcel(dest: Parcel, flags: Int) {
                value.writeToParcel(dest, flags)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<OperatingPrinciple> = object : Parcelable.Creator<OperatingPrinciple> {
                    override fun createFromParcel(parcel: Parcel): OperatingPrinciple = OperatingPrinciple(parcel)
                    override fun newArray(size: Int): Array<OperatingPrinciple?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * This is the last of five identical wrappers, so changing Content's parcel layout changes
         * all of them at once.
         */
        @JvmInline
        value class Properties(val value: Content) : Parcelable {
            private constructor(parcel: Parcel) : this(Content(parcel))

            override fun writeToParcel(dest: Parcel, flags: Int) {
                value.writeToParcel(dest, flags)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Properties> = object : Parcelable.Creator<Properties> {
                    override fun createFromParcel(parcel: Parcel): Properties = Properties(parcel)
                    override fun newArray(size: Int): Array<Properties?> = arrayOfNulls(size)
                }
            }
        }
    }
}
