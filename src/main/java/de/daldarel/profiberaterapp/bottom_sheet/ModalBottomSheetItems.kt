/*
 * Builds the entries of a modal bottom sheet as composable factories, each returning a
 * ModalBottomSheetItem with a resolved label and a click action. Camera and Gallery register
 * activity result launchers during composition and pass the resulting image Uri to the caller's
 * callback, while Custom and Delete only wrap an action the caller supplies. Because the launchers
 * are created in composition, each layout must be called from a composable before its action can
 * run.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import android.Manifest
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import arrow.core.Either
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.uriForFile
import java.io.File
import java.util.UUID

interface ModalBottomSheetItems {
	object Camera {
		@OptIn(ExperimentalPermissionsApi::class)
		@Composable
		fun layout(
			onCamera: (fileUri: Uri) -> Unit,
			onDismiss: () -> Unit
		): ModalBottomSheetItem {
			val context = LocalContext.current
			// Bumping this value creates a new temporary file uri for the next picture
			var createImageUri by remember { mutableStateOf(0) }
			val tmpUri by remember(createImageUri) {
				mutableStateOf(File(context.filesDir, UUID.randomUUID().toString()).uriForFile(context))
			}
			// This runs on every recomposition, not only when tmpUri changes.
			context.grantUriPermission(context.packageName, tmpUri, FLAG_GRANT_WRITE_URI_PERMISSION or FLAG_GRANT_READ_URI_PERMISSION)
			// The increment only takes effect on the next recomposition, so onCamera still
			// receives the uri of the file that was just written.
			val launcher = rememberLauncherForActivityResult(
				contract = ActivityResultContracts.TakePicture(),
				onResult = { success: Boolean -> if (success) { createImageUri += 1; onCamera(tmpUri)} else { onDismiss() } }
			)
			val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
			return ModalBottomSheetItem(
				label = stringResource(id = R.string.chat_open_camera),
				action = {
					if (cameraPermissionState.status.isGranted)
						launcher.launch(tmpUri)
					else {
						// The camera is not launched after the permission is granted, so the user
						// has to pick the entry again.
						cameraPermissionState.launchPermissionRequest()
						onDismiss()
					}
				}
			)
		}
	}
	
	object Gallery {
		@Composable
		fun layout(
			onGallery: (Uri) -> Unit
		): ModalBottomSheetItem {
			// A cancelled pick returns null, which is ignored, and nothing is dismissed in that
			// case.
			val mediaPicker = rememberLauncherForActivityResult(
				contract = ActivityResultContracts.PickVisualMedia(),
				onResult = { uri: Uri? -> if (uri != null) onGallery(uri) }
			)
			return ModalBottomSheetItem(
				label = stringResource(id = R.string.chat_open_gallery),
				action = {
					mediaPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
				}
			)
		}
	}
	
	object Custom {
		@Composable
		fun layout(
			label: Either<String, Int>,
			action: () -> Unit,
			danger: Boolean = false
		): ModalBottomSheetItem {
			// For example, Left("Edit") is shown as it is, while Right(R.string.ab_delete) is
			// looked up with stringResource.
			val title = when (label) {
				is Either.Left -> label.value
				is Either.Right -> stringResource(id = label.value)
			}
			return ModalBottomSheetItem(title, action, danger)
		}
	}
	
	object Delete {
		@Composable
		fun layout(onDelete: () -> Unit, danger: Boolean = true): ModalBottomSheetItem {
			// Unlike Custom, this factory maps its danger flag to isSeparate.
			return ModalBottomSheetItem(
				label = stringResource(id = R.string.ab_delete),
				action = onDelete,
				isSeparate = danger
			)
		}
	}
}
