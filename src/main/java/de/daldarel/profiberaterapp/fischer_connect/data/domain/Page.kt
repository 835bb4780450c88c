package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import de.daldarel.profiberaterapp.util.moshi.adapters.CustomEnumJsonAdapter
import kotlinx.parcelize.Parcelize

/**
 * @property title The Title of a Page
 * @property subtitle optional String value used for subtitles
 * @property sections A List of Sections
 */
sealed class Page(
  @Transient val type: PageType,
  open val title: Title,
  val subtitle : String? = null,

  open val sections: List<Section>
) : Parcelable {

  /**
   * Creates a new Page of the same type from this Page.
   * @param sections The list of sections to use in the new Page. Defaults to the sections of this page.
   * @param title The title to use for the new Page. Defaults to the title of this page. A ContentPage keeps its fixed title.
   * @return A new Page with the specified sections and title.
   */
  fun copyPage(sections: List<Section> = this.sections, title : Title = this.title ) : Page {
    // The when is exhaustive over the sealed subtypes, so adding a Page subtype makes this fail to
    // compile until a branch is added. ContentPage ignores the title argument.
    return when (this) {
      is AreaPage -> AreaPage (title = title, sections = sections)
      is SitePage -> SitePage (title = title, sections = sections)
      is ProtocolPage -> ProtocolPage (title = title, sections = sections)
      is TabularDataPage -> TabularDataPage (title = title, sections = sections)
      is CompletionPage -> CompletionPage (title = title, sections = sections)
      is ContentPage -> ContentPage ( sections = sections)

    }
  }

  /**
   * Finds an item in this Page.
   * @param id The id of the item to search for.
   * @return A Pair of the index of the section containing the item and the item, or null if the item is not found.
   */
  inline fun <reified I : Item> findItemById(id: ItemId): Pair<Int, I>? =
    sections.indexOfFirst { section ->
      section.items.find { row ->
        row.any { it.id == id }
      } != null
    }.takeIf { it != -1 }?.let { Pair(it, sections[it].items.flatten().find { it.id == id } as I) }

  /**
   * Creates a new Page instance in which every item with the id of the given item is replaced by it.
   * @return A new Page instance with the item replaced.
   */
  inline fun <reified I : Item> replaceItem(
    item: I
  ): Page {
    // All lists are rebuilt as new mutable copies, so the receiver's sections and rows keep their
    // old items. Every occurrence of the id is replaced, in every section, not just the first.
    val newSecList = sections.toMutableList()
    for (index in newSecList.indices) {
      val section = newSecList[index]
      val newItems = section.items.toMutableList()
      for (row in newItems.indices) {
        val newRow = newItems[row].toMutableList()
        for (col in newRow.indices) {
          if (newRow[col].id == item.id) {
            newRow[col] = item
          }
        }
        newItems[row] = newRow
      }
      // Rows with no match are still rebuilt, so every section gets new list instances.
      newSecList[index] = section.copy(items = newItems)
    }

    // copy exists only on the data subclasses, so each branch smart-casts and keeps the receiver's
    // title and subtype.
    return when (this) {
      is AreaPage -> copy(sections = newSecList)
      is SitePage -> copy(sections = newSecList)
      is ProtocolPage -> copy(sections = newSecList)
      is TabularDataPage -> copy(sections = newSecList)
      is CompletionPage -> copy(sections = newSecList)
      is ContentPage -> copy(sections = newSecList)
    }
  }

  /**
   * Replaces every item in the page that has the id of one of the given items with that item.
   * @param items The items to put in place of the existing items with the same ids.
   * @return A new page instance with the replaced items.
   */
  inline fun <reified I : Item> replaceItems(
    items: List<I>
  ): Page {
    val newSecList = sections.toMutableList()
    for (index in newSecList.indices) {
      val section = newSecList[index]
      // Each section is rescanned once per given item, so the cost is sections × items × cells. If
      // two given items share an id, the later one in the list wins. An empty list leaves the
      // content equal but still returns a new page.
      var newItems: List<List<Item>> = section.items
      for (nItem in items) {
        val rows = newItems.toMutableList()
        for (row in rows.indices) {
          val newRow = rows[row].toMutableList()
          for (col in newRow.indices) {
            if (newRow[col].id == nItem.id) {
              newRow[col] = nItem
            }
          }
          rows[row] = newRow
        }
        newItems = rows
      }
      newSecList[index] = section.copy(items = newItems)
    }

    return when (this) {
      is AreaPage -> copy(sections = newSecList)
      is SitePage -> copy(sections = newSecList)
      is ProtocolPage -> copy(sections = newSecList)
      is TabularDataPage -> copy(sections = newSecList)
      is CompletionPage -> copy(sections = newSecList)
      is ContentPage -> copy(sections = newSecList)
    }
  }

  /**
   * Page of type Area
   */
  @Parcelize
  data class AreaPage(
    override val title: Title,
    override val sections: List<Section>
  ) : Page(PageType.Area, title, sections = sections)

  /**
   * Contentpages are only for generic Pages with no specified purpose
   */
  @Parcelize
  data class ContentPage(
    override val sections: List<Section>
  ) : Page(PageType.Default, Title("No Title"), sections = sections)

  /**
   * Sitepages are only for ConstructionSites pages with no specified purpose
   */
  @Parcelize
  data class SitePage(
    override val title: Title,
    override val sections: List<Section>
  ) : Page(PageType.ConstructionSite, title, sections = sections)


  /**
   * Is the Actual Protocol Page
   */
  @Parcelize
  data class ProtocolPage(
    override val title: Title,
    override val sections: List<Section>
  ) : Page(PageType.ProtocolBody, title, sections = sections)

  /**
   * Page showing tabular data
   */
  @Parcelize
  data class TabularDataPage(

    override val title: Title,
    override val sections: List<Section>
  ) : Page(PageType.TabularData, title, sections = sections)

  /**
   * is the Completion Page
   */
  @Parcelize
  data class CompletionPage(
    override val title: Title,
    override val sections: List<Section>
  ) : Page(PageType.Completion, title, sections = sections)

  /**
   * PageType enum class. This determines what type of page it is
   */
  enum class PageType {
    /**
     * Default is the type of ContentPage and the fallback for unknown names.
     */
    Area, ConstructionSite, ProtocolBody, TabularData, Completion, Default;

    companion object {
      /**
       * An unknown page type name decodes to Default instead of throwing.
       */
      val ADAPTER: CustomEnumJsonAdapter<PageType> = CustomEnumJsonAdapter.create(
        PageType::class.java,
      ).withUnknownFallback(Default)
    }
  }

  companion object {
    /**
     * Has empty sections, so findItemById always returns null on it.
     */
    val DEFAULT: CompletionPage = CompletionPage(Title("title"), emptyList())

    // Moshi factory choosing the page subtype by the "type" label
    val ADAPTER: PolymorphicJsonAdapterFactory<Page> = PolymorphicJsonAdapterFactory.of(Page::class.java, "type")
      .withSubtype(AreaPage::class.java, "Area")
      .withSubtype(SitePage::class.java, "ConstructionSite")
      .withSubtype(ProtocolPage::class.java, "ProtocolBody")
      .withSubtype(TabularDataPage::class.java, "TabularData")
      .withSubtype(CompletionPage::class.java, "Completion")
  }
}
