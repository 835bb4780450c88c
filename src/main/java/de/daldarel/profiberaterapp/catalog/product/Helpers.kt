/*
 * Shares a product from a Fragment through the system chooser. The text holds the full name, the
 * marketing claim, each variant's full name when variants are passed, and the configured base URL
 * plus id when that URL is set. With a thumbnail, Picasso fetches the image, which is written as
 * PNG to one file in app storage and attached as a FileProvider URI.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import java.io.ByteArrayOutputStream
import java.io.File

fun Fragment.shareProduct(
    product: Product,
    id: String,
    thumbnail: MediaInfo?,
    products: List<ProductVariantDisplay>? = null,
) {

    val intent = Intent().apply {
        // The image is set only when a thumbnail exists.
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TITLE, product.name)
            putExtra(Intent.EXTRA_SUBJECT, product.fullName)
            val text = buildString {
                    append(product.fullName)
                    append('\n')
                    append(product.marketingClaim)
                    append('\n')
                    products?.let { variants ->
                        variants.forEach {
                            append(it.variant.fullName)
                            append('\n')
                        }
                    }
                    // The id is appended to the base URL with no separator added.
                    firebaseFischerConfig().productsBaseUrl?.let {
                        append(it + id)
                        append('\n')
                    }
                }
            putExtra(Intent.EXTRA_TEXT, text)
        thumbnail?.let {
            // Download the thumbnail into app storage and share it via the FileProvider
            val image = requireActivity().run {
                // The fixed name makes each share overwrite the previous image.
                val fileName = "product_image.png"
                val outfile = File(filesDir, fileName)
                openFileOutput(fileName, Context.MODE_PRIVATE).use { output ->
                    val bitmap = Picasso.get().load(it.url).get()
                    val out = ByteArrayOutputStream(bitmap.byteCount)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    output.write(out.toByteArray())
                }
                // The authority must match a FileProvider declared under packageName plus
                // ".fileprovider".
                FileProvider.getUriForFile(this, "$packageName.fileprovider", outfile)
            }
            putExtra(Intent.EXTRA_STREAM, image)
            // Grants the receiving app read access to the content URI.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Replaces the text/plain type set above with the type of the saved PNG.
            type = "image/png"
        }
    }
    startActivity(Intent.createChooser(intent, null))
}
