/*
 * Turns each request from the assembly-protocol edit screen into repository calls, an activity
 * start or a picture upload, and answers with the matching data event. One suspend function
 * dispatches on the request type. Loading a template can prefill product fields, using
 * findParameterItem to locate them in the layout. Picture requests read the image through the
 * content resolver, compress it to JPEG and post it as a request body. Closing a protocol first
 * saves pending changes, or creates the protocol when it has no id yet.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap

import arrow.core.Either

import de.daldarel.profiberaterapp.fischer_connect.common.compressBitmapWithMaxBytes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Available
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.daldarel.profiberaterapp.util.Constants
import de.daldarel.profiberaterapp.util.read
import de.pelnora.common.util.extensions.toLeft

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

@Suppress("UNREACHABLE_CODE")
suspend fun cmEditAssemblyProtocolEffects(
	request: CmEditAssemblyProtocolViewModel.Request,
	repository: CmAssemblyProtocolRepository,
	contextProvider: () -> Context,
	contentResolverProvider: () -> ContentResolver
): CmEditAssemblyProtocolViewModel.Event.Data =
	when (request) {
		is CmEditAssemblyProtocolViewModel.Request.LoadTemplate ->
			repository.template(request.protocolKind).let { layout ->
				val finalLayout = if (request.product != null) {
					// The search runs on the raw template, and when no parameter item has the id
					// "productName", productNameItem is null.
					val productNameItem =
						findParameterItem(layout) { item -> item.id.value == "productName" }
							?.copy(value = request.product.name.value)
					// When no product-name item was found, the elvis falls back to the unchanged
					// template.
					val layoutWithName = productNameItem?.let { item ->
						layout.onSectionItemChanged(item)
					} ?: layout
					// The article number is only filled in when the product has one
					val articleNumberItem = request.product.articleNumber?.let { articleNumber ->
						findParameterItem(layoutWithName) { item -> item.id.value == "articleNumber" }
							?.copy(value = articleNumber.value)
					}
					// This search runs on layoutWithName, so a product name already set is kept
					// when the article number is applied on top of it.
					articleNumberItem?.let { item ->
						layoutWithName.onSectionItemChanged(item)
					} ?: layoutWithName
				} else
					layout
				finalLayout
			}.let(CmEditAssemblyProtocolViewModel.Event.Data::TemplateLoaded)
		is CmEditAssemblyProtocolViewModel.Request.LoadProtocol -> {
			// LoadProtocol and LoadSignatures make the same repository call with the same id, and
			// differ only in the event that wraps the result.
			repository.protocol(request.id.value).let(CmEditAssemblyProtocolViewModel.Event.Data::ProtocolLoaded)
		}
		is CmEditAssemblyProtocolViewModel.Request.LoadSignatures -> {
			repository.protocol(request.id.value).let(CmEditAssemblyProtocolViewModel.Event.Data::SignaturesLoaded)
		}
		is CmEditAssemblyProtocolViewModel.Request.SaveChanges -> {
			// ChangesSaved is returned only after updateProtocol completes; an exception from the
			// repository reaches the caller instead.
			repository.updateProtocol(request.id.value, request.payload)
			CmEditAssemblyProtocolViewModel.Event.Data.ChangesSaved
		}
		is CmEditAssemblyProtocolViewModel.Request.CloseProtocolAndSaveIfChanged -> {
			// Right carries an existing protocol id with an optional payload. Left carries an area
			// id, so the protocol is created from the payload before it can be closed.
			when (val protocol = request.idAndPayload) {
				is Either.Right -> {
					val (protocolId, payload) = protocol.value
					// A null payload skips the update, and the protocol is only closed.
					if (payload != null)
						repository.updateProtocol(protocolId.value, payload)
					repository.closeProtocol(protocolId.value)
				}
				is Either.Left -> {
					val (areaId, payload) = protocol.value
					// The area id is passed as the Left side of an Either, and the id of the newly
					// created protocol is then used to close it.
					val createdProtocol = repository.createProtocol(areaId.toLeft(), payload)
					repository.closeProtocol(ProtocolId(createdProtocol.id.value).value)
				}
			}
			CmEditAssemblyProtocolViewModel.Event.Data.ProtocolClosed

		}
		is CmEditAssemblyProtocolViewModel.Request.OpenMediaGallery -> {
			// The context is taken from the provider at the moment of the call, not stored.
			MediaGalleryActivity.start(contextProvider(), request.media.toTypedArray(), currentIndex = request.index)
			CmEditAssemblyProtocolViewModel.Event.Data.MediaGalleryOpened
		}
		is CmEditAssemblyProtocolViewModel.Request.DeletePictureConfirmed -> {
			repository.deletePicture(request.protocolId.value, request.item.id.value)
			CmEditAssemblyProtocolViewModel.Event.Data.PictureDeleted
		}
		is CmEditAssemblyProtocolViewModel.Request.DeletePicturesConfirmed -> {
			// An index outside pictureIds makes getOrNull return null, so nothing is deleted, yet
			// PicturesDeleted is still returned.
			request.item.pictureIds.getOrNull(request.index.value)?.let { pictureId ->
				repository.deletePicture(request.protocolId.value, pictureId.value)
			}
			CmEditAssemblyProtocolViewModel.Event.Data.PicturesDeleted
		}
		is CmEditAssemblyProtocolViewModel.Request.AddPicture -> {
			// The bitmap is compressed as JPEG to stay within Constants.MaxPictureByteSize bytes,
			// which matches the image/jpeg media type of the request body.
			val image: ByteArray = contentResolverProvider().read(request.pictureUri).let { bitmap ->
				bitmap.compressBitmapWithMaxBytes(Constants.MaxPictureByteSize, Bitmap.CompressFormat.JPEG)
			}
			val requestBody = image.toRequestBody("image/jpeg".toMediaType())
			repository.postPicture(protocolId = request.protocolId.value, parameterId = request.item.id.value, payload = requestBody)
			// The event carries a copy of the item with Available(true) after the upload.
			val updatedItem = request.item.copy(available = Available(true))
			CmEditAssemblyProtocolViewModel.Event.Data.PictureAdded(updatedItem)
		}
		is CmEditAssemblyProtocolViewModel.Request.AddPictures -> {
			val image: ByteArray = contentResolverProvider().read(request.pictureUri).let { bitmap ->
				bitmap.compressBitmapWithMaxBytes(Constants.MaxPictureByteSize, Bitmap.CompressFormat.JPEG)
			}
			val requestBody = image.toRequestBody("image/jpeg".toMediaType())
			// Unlike AddPicture, this keeps the id returned by postPictures and hands it on in the
			// event.
			val pictureId =
				repository.postPictures(
					protocolId = request.protocolId.value,
					parameterId = request.item.id.value,
					payload = requestBody
				).id
			CmEditAssemblyProtocolViewModel.Event.Data.PicturesAdded(request.item, PictureId(pictureId))
		}
	}

/**
 * Returns the first CmcdParameterItem that matches the filter, searching pages in order and,
 * within each page, sections in order. It returns null when nothing matches. For example, a match
 * in page 1 wins over one in page 2.
 */
private fun findParameterItem(layout: CmcdPageLayout, filterFunction: (CmcdSectionItem.CmcdParameterItem) -> Boolean) =
	layout.pages.firstNotNullOfOrNull { page ->
		page.sections.firstNotNullOfOrNull { section ->
			section.items.filterIsInstance<CmcdSectionItem.CmcdParameterItem>()
				.find(filterFunction)
		}
	}
