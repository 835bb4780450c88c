/*
 * Drives the documentation sites list's reducer directly, with no coroutine and no backend. Each
 * step calls reduce on a State with an Event, then checks the new state's data and the set of
 * requests it asks for. The fixtures list Bridge before Archive, which is not name order, so a
 * sort request and the sorted list it loads can be told apart. Deletion is followed from the right
 * check through the confirmation dialog to the reload. Sorting and back presses are followed
 * through the requests and navigation they produce in turn.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.app.Application
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.common.SortMode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityAt
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.pelnora.common.feedbacksystem.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The rules of the documentation sites list: deleting a site and sorting and leaving the
 * list, as the view model's reducer decides them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CdSitesViewModelTest {

    /**
     * Wraps a summary in which only the id and the name vary; every counter is zero and the role
     * is OWNER, so items differ only by these two values.
     */
    private fun site(id: String, name: String) = SummaryItem.DocumentationSummaryItem(
        CdSiteSummariesItem(
            SiteId(id), Name(name), null, HasPicture(false), FirestopInitial(0), FirestopInstalled(0), FirestopChecked(0),
            CmcdSiteRole.OWNER, LastActivityAt(1), LastActivityBy("Ann"),
        )
    )

    private val b = site("b", "Bridge")
    private val a = site("a", "Archive")
    /**
     * Both tests branch from this shown list; reduce returns a new state each time, so one branch
     * cannot affect another.
     */
    private val shown: State = State.Show(State.Data(items = listOf(b, a)))

    @Test
    fun aSiteIsDeletedOnlyWithTheRightAndAfterConfirmationThenTheListReloads() {
        // Without the right, the reducer switches to the no-right message and asks for nothing, so
        // no deletion is requested.
        val refused = shown.reduce(Event.Ui.DeleteSite(a, hasRight = false))
        assertTrue(refused is State.DeleteSiteNoRightMessage)
        assertEquals(emptySet<Request>(), refused.requests())

        // With the right, the item stays in the list; only the confirmation dialog is set to
        // Showing.
        val asking = shown.reduce(Event.Ui.DeleteSite(a, hasRight = true))
        assertEquals(ConfirmationAlertDialogState.Showing, asking.data.confirmationAlertDialogState)
        // Aborting the dialog leaves both items in place and issues no request.
        val aborted = asking.reduce(Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Aborted))
        assertEquals(listOf(b, a), aborted.data.items)
        assertEquals(emptySet<Request>(), aborted.requests())

        // Confirming removes the item from the list at once, before any answer arrives, hides the
        // dialog and asks for the deletion of exactly that item.
        val deleting = asking.reduce(Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Confirmed))
        assertEquals(listOf(b), deleting.data.items)
        assertEquals(ConfirmationAlertDialogState.Hidden, deleting.data.confirmationAlertDialogState)
        assertEquals(setOf(Request.DeleteItem(a)), deleting.requests())

        // The deleted answer leads to reloading the summaries while keeping the scroll position,
        // so the list does not jump back to its top.
        val reloading = deleting.reduce(Event.Data.SiteDeleted)
        assertEquals(setOf(Request.GetSummaryItems), reloading.requests())
        assertEquals(ScrollPosition.KeepPosition, reloading.data.scrollPosition)
    }

    @Test
    fun sortingStartsAscendingAndBackFirstClearsTheSearchThenCloses() {
        // The first sort click asks for ascending order over the items in their current order, b
        // then a.
        val first = shown.reduce(Event.Ui.SortClicked)
        assertEquals(setOf(Request.SortItems(SortMode.Asc(), listOf(b, a))), first.requests())
        // Only after the sorted list has arrived does the next click switch to descending, and it
        // sorts the loaded order a, b rather than the original b, a.
        val second = first.reduce(Event.Data.SortedItemsLoaded(listOf(a, b))).reduce(Event.Ui.SortClicked)
        assertEquals(setOf(Request.SortItems(SortMode.Desc(), listOf(a, b))), second.requests())

        // Typing a search text asks for a global search with exactly that text.
        val searching = shown.reduce(Event.Ui.SearchTextUpdated(SearchText("Bri")))
        assertEquals(setOf(Request.PerformGlobalSearch(SearchText("Bri"))), searching.requests())
        // A back press while a search text is set clears the text and does not navigate; only the
        // following back press yields GoBack.
        val cleared = searching.reduce(Event.Ui.OnBackPressed)
        assertEquals("", cleared.data.searchText.value)
        assertEquals(null, cleared.navigationAction)
        assertEquals(NavigationAction.GoBack, cleared.reduce(Event.Ui.OnBackPressed).navigationAction)
    }
}
