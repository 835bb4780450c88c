/*
 * Helpers for a Google map. marker draws a tinted vector drawable into a bitmap at its intrinsic
 * size and wraps it as a map icon. animateCameraBounds moves the camera to show every retailer's
 * location, with 10 dp padding and zoom capped at 12.
 */
package de.daldarel.profiberaterapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.extensions.tintVectorDrawable
import org.jetbrains.anko.dip

object GoogleMapUtils {

    fun marker(context: Context): BitmapDescriptor {
        val marker =
            context.tintVectorDrawable(R.drawable.ic_marker, R.color.colorFischerRed)
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(
            marker.intrinsicWidth,
            marker.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        // A drawable draws only inside its bounds, which start out empty, so without this the
        // bitmap would stay blank.
        marker.setBounds(0, 0, marker.intrinsicWidth, marker.intrinsicHeight)
        marker.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun animateCameraBounds(retailers: Collection<Retailer>, googleMap: GoogleMap, context: Context) {
        // If retailers is empty, build() throws IllegalStateException because no point was
        // included.
        val builder = LatLngBounds.Builder()
        retailers.forEach {
            builder.include(it.address.location().toLatLng())
        }
        // Capping the zoom stops one retailer, or several at the same point, from zooming all the
        // way in. The cap stays set on the map afterwards.
        googleMap.setMaxZoomPreference(12.0f)
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(builder.build(), context.dip(10))
        )
    }
}
