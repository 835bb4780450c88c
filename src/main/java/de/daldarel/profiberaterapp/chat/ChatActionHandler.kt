/*
 * Routes each ChatFragment.Action to the matching ChatFragment helper and returns that helper's
 * task, so the flux layer needs one function for every dispatched chat action. The handler keeps
 * no values of its own. It holds Ref.ObjectRef holders for the camera picture Uri, the two
 * launchers, the unregistrar, the snackbar manager, both recycler views, the chat item live data
 * and the session adapter. It passes these holders on rather than their contents, so each helper
 * works with whatever a holder contains when the action runs. Most branches wrap the helper's
 * result with toUnitTask so it fits the shared Task<Unit>? return type.
 */
package de.daldarel.profiberaterapp.chat

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import bolts.Task

import de.daldarel.profiberaterapp.chat.components.ChatMessage
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

/**
 * Executes the chat actions.
 */
@Suppress("ComplexMethod", "LongMethod", "LongParameterList")
internal class ChatActionHandler(
    private val cameraPictureUri: Ref.ObjectRef<Uri>,
    private val openCameraLauncher: Ref.ObjectRef<ActivityResultLauncher<Intent>>,
    private val unregistrar: Ref.ObjectRef<Any>,
    private val openDocumentLauncher: Ref.ObjectRef<ActivityResultLauncher<Intent>>,
    private val snackbarManager: Ref.ObjectRef<SnackbarManager>,
    private val sessionRecyclerView: Ref.ObjectRef<RecyclerView>,
    private val chatHistoryRecyclerView: Ref.ObjectRef<RecyclerView>,
    private val dbChatItemLiveData: Ref.ObjectRef<*>,
    private val currentChatSessionAdapter: Ref.ObjectRef<CurrentChatSessionAdapter>
) : (ExecutionContext, ChatFragment.Action) -> Task<Unit>? {

    /**
     * Runs with the execution context of the dispatching store and returns the task that carries
     * the action's work, or null when no task is created for the action.
     */
    override fun invoke(context: ExecutionContext, action: ChatFragment.Action): Task<Unit>? {
        // The when is the return value and has no else branch, so the compiler requires a branch
        // for every Action type. A new action will not compile until it is handled here. Inside
        // SendMessage, a text message is first wrapped in a new TextItem. An audio message already
        // carries its audioItem, which goes to processMessage unchanged.
        return when (action) {
            is ChatFragment.Action.SendMessage -> when (action.message) {
                is ChatMessage.TextMessage -> (action.message as ChatMessage.TextMessage)
                    .let { ChatItem.ChatMessageItem.TextItem(it.message) }
                    .let { ChatFragment.processMessage(context, it) }
                    .toUnitTask()

                is ChatMessage.ImageMessage -> null
                is ChatMessage.AudioMessage -> (action.message as ChatMessage.AudioMessage)
                    .let { ChatFragment.processMessage(context, it.audioItem) }
                    .toUnitTask()
            }
            is ChatFragment.Action.OpenCamera -> ChatFragment.openCamera(
                context,
                cameraPictureUri,
                openCameraLauncher
            ).toUnitTask()
            is ChatFragment.Action.SetSoftInputMode -> ChatFragment.setSoftInputMode(context, unregistrar).toUnitTask()
            is ChatFragment.Action.RevertSoftInputMode -> ChatFragment.revertSoftInputMode(context, unregistrar).toUnitTask()
            is ChatFragment.Action.OnAddClicked -> ChatFragment.openAttachmentDialog(
                context, openDocumentLauncher, cameraPictureUri, openCameraLauncher
            ).toUnitTask()
            is ChatFragment.Action.CloseConnection -> ChatFragment.closeConnection(context).toUnitTask()
            is ChatFragment.Action.OpenChatConnection -> ChatFragment.openConnection(context).toUnitTask()
            is ChatFragment.Action.MessageReceived -> ChatFragment.onReceiveMessage(
                context, action.agentMessage
            ).toUnitTask()
            is ChatFragment.Action.AttachmentReceived -> ChatFragment.onReceiveAttachment(
                context, action.agentMessage
            ).toUnitTask()
            is ChatFragment.Action.IsTyping -> ChatFragment.isTyping(context, action.isTyping).toUnitTask()
            is ChatFragment.Action.OnHangUp -> ChatFragment.onHungUp(context, action.hungUp).toUnitTask()
            is ChatFragment.Action.UploadFailed -> ChatFragment.onUploadFailed(context, action.onUploadFailed).toUnitTask()
            is ChatFragment.Action.AddMessages -> ChatFragment.addMessages(
                context, *action.messages.toTypedArray()
            ).toUnitTask()
            is ChatFragment.Action.MessageUploadSucceeded -> ChatFragment.updateDatabase(
                context,
                action.confirmation,
            ).toUnitTask()
            is ChatFragment.Action.FileUploadSucceeded -> ChatFragment.updateDatabase(
                context,
                action.uploadSucceeded
            ).toUnitTask()
            is ChatFragment.Action.UserStartTyping -> ChatFragment.userStartTyping(context).toUnitTask()
            is ChatFragment.Action.ClearDatabase -> ChatFragment.clearDatabase(context).toUnitTask()
            is ChatFragment.Action.ChangeUsername -> ChatFragment.changeUsername(context).toUnitTask()
            is ChatFragment.Action.ShareChatTranscript -> ChatFragment.showShareChatTranscriptSelectDialog(
                context
            ).toUnitTask()
            is ChatFragment.Action.ResetChatConnection -> ChatFragment.resetConnection(context).toUnitTask()
            is ChatFragment.Action.ClearNotifications -> ChatFragment.clearNotifications(context).toUnitTask()
            is ChatFragment.Action.ShowAdviserRequest -> ChatFragment.showAdviserRequest(
                context,
                snackbarManager
            ).toUnitTask()
            is ChatFragment.Action.ScrollToEnd -> ChatFragment.scrollToEnd(
                sessionRecyclerView, chatHistoryRecyclerView, action.open
            ).toUnitTask()
            is ChatFragment.Action.OnCreate -> ChatFragment.onCreate(
                context, openCameraLauncher, openDocumentLauncher, cameraPictureUri
            ).toUnitTask()
            is ChatFragment.Action.OnStart -> context.toUnitTask()
            is ChatFragment.Action.OnResume -> ChatFragment.onResume(
                context, unregistrar, dbChatItemLiveData, currentChatSessionAdapter
            ).toUnitTask()
            is ChatFragment.Action.OnPause -> ChatFragment.onPause(context).toUnitTask()
            // From here, several branches match by equality instead of by type, which works
            // because these actions are single shared values rather than instances carrying data.
            ChatFragment.Action.OnBackPressed -> ChatFragment.onBackPressed(context).toUnitTask()
            ChatFragment.Action.StartChatDialog -> ChatFragment.startChatDialog(context).toUnitTask()
            // StartChat hands over the same unregistrar, live data and adapter holders as
            // OnResume, so both paths act on one shared set of references.
            ChatFragment.Action.StartChat -> ChatFragment.startChat(
                context, unregistrar, dbChatItemLiveData, currentChatSessionAdapter
            ).toUnitTask()
            ChatFragment.Action.StopChat -> ChatFragment.stopChat(context) // Keep as Task<Unit>
            ChatFragment.Action.PauseChat -> ChatFragment.pauseChat(context).toUnitTask()
            is ChatFragment.Action.CloseChat -> ChatFragment.closeChat(context) // Keep as Task<Unit>
        }
    }

}
