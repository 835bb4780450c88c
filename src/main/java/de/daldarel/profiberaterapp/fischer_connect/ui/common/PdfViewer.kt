/*
 * Shows PDF documents in Compose, either from a local file or after downloading a URL into the
 * app's files directory, and shares them through a system chooser. Loaders running inside
 * produceState open a read-only descriptor and a PdfRenderer, wrap them in PdfResources, and close
 * them again through awaitDispose when the producer leaves composition. The viewers lay pages out
 * in a LazyColumn, and each page is handled by RenderPdf. RenderPdf renders its bitmap on the IO
 * dispatcher under the document's shared Mutex, because the renderer may have only one page open
 * at a time. It then keeps the bitmap in Coil's memory cache, so a page scrolled back into view is
 * not rendered again.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import coil.Coil
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.memory.MemoryCache
import coil.request.ImageRequest
import de.daldarel.profiberaterapp.fischer_connect.data.service.HttpClientSingleton
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.grantUriPermissionToAppsCompat
import de.pelnora.common.util.MimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlin.math.sqrt

@Composable
fun PdfThumbnail(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    uri: Uri,
    fileName: () -> String,
    pageIndex: Int = 0,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Starts as null, so the spinner shows until the download and the renderer are ready; a new
    // uri restarts the producer, and the old resources are closed by awaitDispose.
    val pdfResources by produceState<PdfResources?>(null, uri) {
        pdfResources(uri, fileName) { context }
    }
    // Once resources exist, their mutex is used so this thumbnail is serialized with every other
    // render and with close(); until then a throwaway mutex fills the slot.
    val mutex = remember(pdfResources) { pdfResources?.mutex ?: Mutex() }
    Surface(
        modifier = Modifier.background(Color.Blue),
        elevation = 2.dp,
    ) {
        BoxWithConstraints(
            modifier = modifier
                .clickable(enabled = enabled, onClick = onClick)
        ) {
            val pdfRenderer = pdfResources?.pdfRenderer
            if (pdfRenderer == null) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                //Width in pixel, height ideal for a4 page
                val width = with(LocalDensity.current) { maxWidth.toPx().toInt() }
                // Height follows the A4 ratio of 1:√2, so a width of 1000 px gives (1000 ×
                // 1.4142).toInt() = 1414 px.
                RenderPdf(
                    key = uri.toString(),
                    pageIndex = pageIndex,
                    width = width,
                    height = (width * sqrt(2f)).toInt(),
                    pdfRenderer = { pdfRenderer },
                    mutex = { mutex },
                )
            }
        }
    }
}

@Composable
fun PdfViewer(
    modifier: Modifier = Modifier,
    file: File,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(
        8.dp
    ),
) {
    // Because pdfResourceFromFile stores the file as tempFile, disposing this producer deletes the
    // given file along with closing the renderer.
    val state = produceState<PdfResources?>(null, file) {
        pdfResourceFromFile(file)
    }
    PdfViewer(modifier, { state.value }, verticalArrangement)
}

@Composable
fun PdfViewer(
    modifier: Modifier = Modifier,
    uri: Uri,
    fileName: () -> String,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(
        8.dp
    ),
) {
    val context = LocalContext.current
    val state = produceState<PdfResources?>(null, uri) {
        pdfResources(uri, fileName) { context }
    }
    PdfViewer(modifier, { state.value }, verticalArrangement)
}

@Composable
fun PdfViewer(
    modifier: Modifier = Modifier,
    pdfResourcesProvider: () -> PdfResources?,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp)
) {
    // While true, ShareFile is composed and builds the chooser; every path that handles the share
    // sets it back to false.
    var share by remember {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    val chooserLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        // The flag is reset as soon as the chooser starts, so ShareFile only runs again once
        // sharing is requested anew.
        share = false
    }
    BoxWithConstraints(modifier = modifier.background(MaterialTheme.colors.fischerGrey2())) {

        //Max width in pixel
        val maxWidth = with(LocalDensity.current) { maxWidth.toPx().toInt() }
        //Max Height in pixel, ideal for a4 page
        val maxHeight = (maxWidth * sqrt(2f)).toInt()

        // The provider is read inside this scope, so a new state value recomposes the list below.
        val pdfResources = pdfResourcesProvider.invoke()

        //Number of pages
        val pageCount by remember(pdfResources) {
            // Zero while nothing is loaded, so the list gets no items.
            derivedStateOf { pdfResources?.pdfRenderer?.pageCount ?: 0 }
        }
        var showShareButton by remember {
            mutableStateOf(false)
        }
        // The flag starts false and is only set in an effect, so AnimatedVisibility sees a change
        // from hidden to shown and slides the button in instead of showing it at once.
        LaunchedEffect(pdfResources) {
            showShareButton = pdfResources != null
        }
        if (pdfResources == null) {
            DefaultLoadingScreen()
        }

        val listState = rememberLazyListState()
        LazyColumn(
            state = listState,
            verticalArrangement = verticalArrangement
        ) {
            // Leaves the list empty while loading; the loading screen above covers that case.
            val renderer = pdfResources?.pdfRenderer ?: return@LazyColumn
            // The key is built from this PdfResources value, so each page's cache key is
            // "<hash>-<index>" and is tied to this document instance.
            items(pageCount) { index ->
                this@BoxWithConstraints.RenderPdf(
                    key = pdfResources.hashCode().toString(),
                    pageIndex = index,
                    width = maxWidth,
                    height = maxHeight,
                    pdfRenderer = { renderer },
                    mutex = { pdfResources.mutex },
                    scrollState = { listState },
                )
            }
        }
        AnimatedVisibility(showShareButton, enter = slideInVertically(initialOffsetY = { it })) {
            // Without a tempFile there is nothing to share, so the visibility frame stays empty.
            if (pdfResources?.tempFile != null) {
                FloatingActionButton(
                    onClick = { share = true },
                    modifier = with(this@BoxWithConstraints) {
                        Modifier.align(Alignment.BottomEnd)
                    },
                ) {
                    Icon(Icons.Default.Share, contentDescription = null)
                }
            }
        }

        // ShareFile runs inside composition; its callback clears the flag and starts the chooser
        // from a coroutine, so the launch happens outside the composition pass.
        if (share) {
            pdfResources?.tempFile?.let {
                ShareFile(
                    it
                ) { intent: Intent ->
                    share = false
                    coroutineScope.launch {
                        chooserLauncher.launch(intent)
                    }
                }
            }
        }
    }
}

@Composable
fun PdfViewer(
    modifier: Modifier = Modifier,
    pdfRenderer: PdfRenderer?,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp)
) {
    // One mutex per composable instance, shared by all pages of the list; this overload does not
    // open or close the renderer, so the caller owns it.
    val mutex = remember { Mutex() }
    BoxWithConstraints(modifier = modifier.background(MaterialTheme.colors.fischerGrey2())) {
        //Max width in pixel
        val maxWidth = with(LocalDensity.current) { maxWidth.toPx().toInt() }
        //Max Height in pixel, ideal for a4 page
        val maxHeight = (maxWidth * sqrt(2f)).toInt()
        //Number of pages
        val pageCount by remember(pdfRenderer) {
            derivedStateOf { pdfRenderer?.pageCount ?: 0 }
        }
        val listState = rememberLazyListState()

        LazyColumn(
            state = listState,
            verticalArrangement = verticalArrangement
        ) {
            if (pdfRenderer != null) {
                items(pageCount) { index ->
                    this@BoxWithConstraints.RenderPdf(
                        key = pdfRenderer.hashCode().toString(),
                        pageIndex = index,
                        width = maxWidth,
                        height = maxHeight,
                        pdfRenderer = { pdfRenderer },
                        mutex = { mutex },
                        scrollState = { listState },
                    )
                }
            }
        }
    }
}

fun ProduceStateScope<PdfResources?>.pdfResourceFromFile(file: File) {
    // Opening the descriptor and creating the renderer touch the disk, so they run on the IO
    // dispatcher.
    launch(Dispatchers.IO) {
        var descriptor: ParcelFileDescriptor? = null
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            descriptor?.let {
                value = PdfResources(
                    tempFile = file,
                    descriptor = it,
                    pdfRenderer = PdfRenderer(it)
                )
            }
        } catch (e: Exception) {
            // On failure the state value stays null, so the viewers keep showing their loading
            // state.
            Log.d("pdfResourceFromFile", e.toString())
            descriptor?.close()
        }
        // Suspends until the producer is disposed or its key changes; close then releases the
        // renderer and the descriptor and deletes the file.
        awaitDispose {
            value?.close()
            value = null
            cancel()
        }
    }
}

/**
 * Downloads the document into filesDir, replacing any older copy with the same name, and publishes
 * PdfResources for it; the file is deleted again when the producer is disposed.
 */
fun ProduceStateScope<PdfResources?>.pdfResources(uri: Uri, fileName: () -> String, context: () -> Context) {
    var tempFile: File? = null
    launch(Dispatchers.IO) {
        var descriptor: ParcelFileDescriptor? = null
        try {
            // Ensures a .pdf suffix: "Offer" becomes "Offer.pdf", while "Offer.pdf" stays as it
            // is.
            val name = if (fileName.invoke().endsWith(".pdf")) {
                fileName.invoke()
            } else {
                "${fileName.invoke()}.pdf"
            }
            val file = File("${context().filesDir}/$name")
            // Removes an earlier copy so the download below writes a fresh file.
            if (file.exists()) file.delete()
            // With a null stream nothing is written; the file no longer exists, so opening the
            // descriptor below throws FileNotFoundException, which the catch logs.
            val inputStream = HttpClientSingleton.execute(URL(uri.toString()))
            inputStream?.use { stream ->
                val outputStream = FileOutputStream(file)
                outputStream.use { fileOut ->
                    stream.copyTo(fileOut)
                    fileOut.flush()
                    fileOut.close()
                }
                stream.close()
            }
            // Only reached after the copy has finished, so the renderer sees the complete file.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            descriptor?.let {
                value = PdfResources(
                    tempFile = file,
                    descriptor = descriptor,
                    pdfRenderer = PdfRenderer(it)
                )
            }
            tempFile = file
        } catch (e: Exception) {
            Log.d("pdfResources", e.toString())
            descriptor?.close()
            tempFile?.delete()
        }
        // Same cleanup as in pdfResourceFromFile: the renderer is closed under the mutex, the
        // descriptor is closed and the downloaded file is deleted.
        awaitDispose {
            value?.close()
            value = null
            cancel()
        }
    }
}

@Composable
fun BoxWithConstraintsScope.RenderPdf(
    key: String,
    pageIndex: Int = 0,
    width: Int,
    height: Int,
    pdfRenderer: (() -> PdfRenderer),
    mutex: (() -> Mutex),
    scrollState: (() -> ScrollableState)? = null
) {
    val context = LocalContext.current
    val imageLoader = Coil.imageLoader(context)

    val coroutineScope = rememberCoroutineScope()
    // For example, key "12345" and page 2 give "12345-2", so each page of a document has its own
    // cache entry.
    val memoryCacheKey = MemoryCache.Key("$key-$pageIndex")
    // First try to get the generated image from memory
    var bitmap by remember(key, pageIndex) {
        // A page that is already cached skips rendering entirely; the remember keys make it look
        // the cache up again when the document or page changes.
        mutableStateOf(imageLoader.memoryCache?.get(memoryCacheKey)?.bitmap)
    }

    // If not generate a new one
    if (bitmap == null) {
        // Rendering is tied to this composition: when the page leaves the screen, the job is
        // cancelled.
        DisposableEffect(key, pageIndex) {
            val job = coroutineScope.launch(Dispatchers.IO) {
                // ARGB_8888 takes 4 bytes per pixel, so a 1080 × 1527 page takes about 6.6 MB.
                val destinationBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The renderer allows only one open page at a time
                mutex().withLock {
                    // The lock is held from openPage until page.close, so close() on PdfResources
                    // cannot close the renderer while a page is being rendered.
                    val page = pdfRenderer().openPage(pageIndex)
                    page.render(destinationBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    page.close()
                }
                // Writing this state recomposes the page into the branch that shows the image.
                bitmap = destinationBitmap
            }
            onDispose {
                job.cancel()
            }
        }
        // White placeholder with the same 1:√2 ratio as the rendered page, so the list keeps its
        // layout while rendering runs.
        Box(
            modifier = Modifier
                .background(MaterialTheme.colors.textWhite())
                .aspectRatio(1f / sqrt(2f))
                .fillMaxWidth()
        )
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center)
        )
    } else {

        // The request carries the memory cache key, so Coil stores the bitmap under the same key
        // that the remember block reads on the next composition.
        val request = ImageRequest.Builder(context)
            .size(width, height)
            .memoryCacheKey(memoryCacheKey)
            .data(bitmap)
            .crossfade(false)
            .build()

        val painter =
            rememberAsyncImagePainter(request, imageLoader = Coil.imageLoader(LocalContext.current))
        Box(
            modifier = Modifier
        ) {
            ZoomableImage(
                painter = painter,
                modifier = Modifier
                    .background(MaterialTheme.colors.textWhite())
                    .fillMaxWidth(),
                scrollState = scrollState?.invoke()
            )
            // Display a progress bar while loading
            if (painter.state is AsyncImagePainter.State.Loading) {
                CircularProgressIndicator(
                    modifier = this.run {
                        Modifier.align(Alignment.Center)
                    }
                )
            }
        }
    }
}

@Composable
fun ShareFile(
    file: File,
    description: String? = null,
    startActivity: (Intent) -> Unit
) {

    val context = LocalContext.current
    // The authority is the package name plus ".fileprovider"; getUriForFile throws
    // IllegalArgumentException if the file is not under one of that provider's configured paths.
    val uri: Uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    if (description != null) {
        shareIntent.putExtra(Intent.EXTRA_TEXT, description)
    }
    shareIntent.type = MimeType.Application.Pdf()
    // Assigning flags replaces any earlier flags; the read grant lets the receiving app open the
    // content URI.
    shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    // A null title leaves the chooser title to the system.
    val chooserIntent =
        Intent.createChooser(shareIntent, null)
    // The chooser and the URI are passed to the app's grant helper before the chooser is handed to
    // the caller, which decides how to start it.
    context.grantUriPermissionToAppsCompat(chooserIntent, uri)
    startActivity(chooserIntent)
}

fun deleteFiles(folder: File, endsWith: String) {
    if (!folder.exists()) return
    // listFiles returns null on an I/O error, and then nothing is deleted; with endsWith ".pdf"
    // only names ending in ".pdf" are kept, and directories are skipped below.
    folder.listFiles { _, filename -> filename?.endsWith(endsWith) ?: false }?.filterNotNull()?.forEach {
        if (!it.isDirectory) {
            val deleted = it.delete()
            Log.d("TAG", "Deleted:$deleted")
        }
    }
}

/**
 * The renderer reads from the descriptor, so it is closed first. The file is deleted last. The
 * renderer is closed under [PdfResources.mutex], so a page render still running finishes first.
 */
fun PdfResources.close() {
    // runBlocking blocks the calling thread until any render holding the lock releases it.
    runBlocking { mutex.withLock { pdfRenderer?.close() } }
    descriptor?.close()
    tempFile?.delete()
}

/**
 * Shows the page with pinch zoom. Unzoomed, a drag scrolls the list of pages through
 * [scrollState]; zoomed in, it pans the page.
 */
@Composable
fun ZoomableImage(painter: Painter, modifier: Modifier = Modifier, scrollState: ScrollableState? = null) {
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    val coroutineScope = rememberCoroutineScope()
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .pointerInput(Unit) {
                detectTransformGestures { _, pan, zoom, _ ->
                    scale = (scale * zoom).coerceIn(1f, 5f)
                    // Back at 1× the pan is dropped and the page recentres; the vertical drag is
                    // negated and sent to the list, so moving a finger down scrolls the list back.
                    if (scale == 1f) {
                        offset = Offset.Zero
                        scrollState?.let { coroutineScope.launch { it.scrollBy(-pan.y) } }
                    } else {
                        offset += pan
                    }
                }
            }
            .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offset.x, translationY = offset.y)
    )
}
