/*
 * Turns each request of the third-party product editor into repository calls and returns the
 * matching event, one event per request, with no state kept between calls. Loading a product also
 * fetches its approval PDF into a cache file when the PDF is flagged available, and points the
 * layout's PDF item at that file. Creating and updating read the attachment bytes through
 * bytesProvider, using the URI string carried by the request.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Event.Data.ProductCreated
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Event.Data.ProductDeleted
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Event.Data.ProductLoaded
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Event.Data.ProductUpdated
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Event.Data.TemplateLoaded
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Request.CreateProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Request.DeleteProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Request.LoadProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel.Request.UpdateProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.pelnora.common.util.MimeType
import de.pelnora.common.util.exists
import java.io.File
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun editThirdPartyProductEffect(
    request: EditThirdPartyProductViewModel.Request,
    repository: CdFirestopRepository,
    cacheDir: File,
    bytesProvider: (uri: String) -> ByteArray?,
): EditThirdPartyProductViewModel.Event = when (request) {
    is EditThirdPartyProductViewModel.Request.LoadTemplate ->
        TemplateLoaded(repository.productTemplate(request.siteId.value))
    is LoadProduct -> {
        val product = repository.product(request.productId.value)
        // Searches the sections in order and takes the first CdPdfItem whose id is "approvalPdf",
        // so later matches are ignored; the result is null when no section holds one.
        val pdfItem = product.layout
            .sections
            .firstNotNullOfOrNull { section ->
                section.items
                    .filterIsInstance<CmcdSectionItem.CdPdfItem>()
                    .firstOrNull { item -> item.id.value == "approvalPdf" }
            }

        // A missing item and a null availability both count as unavailable, so no download is made
        // in either case.
        val pdfAvailable = pdfItem?.available?.value ?: false
        // The approval document is stored in the cache dir so the item can point to a local file
        val downloadUri = if (pdfItem == null || !pdfAvailable) null else {
            val documentId = product.id!!
            // A random name gives each load its own file, so earlier downloads in cacheDir are not
            // overwritten.
            val file = File(cacheDir, "${UUID.randomUUID()}.pdf")
            repository
                .approvalDocument(documentId.value)
                .bytes()
                .also { file.createNewFile() }
                .let(file::writeBytes)

            Uri.fromFile(file)
        }

        // Without a downloaded file the layout stays as loaded; otherwise only the PDF item's
        // value changes, to the local file URI.
        val updatedLayout = downloadUri?.let { uri ->
            product.layout.onSectionItemChanged(pdfItem!!.copy(value = uri.toString()))
        }

        val updatedProduct = product.copy(layout = updatedLayout ?: product.layout)
        ProductLoaded(updatedProduct)
    }
    is CreateProduct -> {
        // The body is null when the request has no PDF URI or when bytesProvider returns null for
        // it.
        val body = request.productApprovalPdf
            ?.let(bytesProvider)
            ?.toRequestBody("application/pdf".toMediaTypeOrNull())

        // The branch depends on exists() for the URI and not on whether bytes were read, so
        // createProduct can still receive a null body.
        if (request.productApprovalPdf.exists()) {
            ProductCreated(ProductId(repository.createProduct(body, request.properties).id.value))
        } else {
            ProductCreated(ProductId(repository.createProductWithoutPdf(request.properties).id.value))
        }
    }
    is UpdateProduct -> {
        // The order matters: the old remote attachment is removed first, a new one is then
        // uploaded, and the properties are saved last.
        if (request.deleteRemoteAttachment) {
            repository.deleteAttachment(request.productId.value)
        }

        // If bytesProvider returns null, the upload still happens, with an empty body and no PDF
        // media type.
        request.postAttachment?.let { uri ->
            repository.updateAttachment(
                productId = request.productId.value,
                productApprovalPdf = bytesProvider(uri)?.toRequestBody(MimeType.Application.Pdf().toMediaType()) ?: "".toRequestBody()
            )
        }

        repository.updateProduct(request.productId.value, request.properties)
        ProductUpdated
    }
    is DeleteProduct -> {
        repository.deleteProduct(request.productId.value)
        ProductDeleted
    }
}
