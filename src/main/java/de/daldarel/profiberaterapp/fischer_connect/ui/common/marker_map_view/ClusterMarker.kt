/*
 * Defines the items that the Google Maps clustering utility places on the map, as one sealed
 * hierarchy with five kinds of point that all carry the same fields. Each kind is a data class
 * holding a position, an optional title and snippet, an icon, an info-window anchor, a drag flag
 * and a z-index, with defaults for all but number and position. The base class passes the
 * underscore-prefixed properties out through the ClusterItem getters, so a cluster manager reads
 * position, title, snippet and z-index from them. Because the class is sealed, a when over the
 * kinds can be exhaustive.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber

sealed class ClusterMarker : ClusterItem {

    abstract val draggable: Boolean

    abstract val icon: BitmapDescriptor

    /**
     * Anchor values are fractions of the icon's width and height, so the defaults of 0.5 and 0.0
     * place the info window at the horizontal centre of the icon's top edge.
     */
    abstract val infoWindowAnchorX: Float

    abstract val infoWindowAnchorY: Float

    abstract val number: PoiNumber

    /**
     * Markers with a higher zIndex are drawn above those with a lower one.
     */
    abstract val zIndex: Float

    /**
     * The underscores avoid a JVM signature clash: a property named position would generate its
     * own getPosition() next to the override below.
     */
    abstract val _position: LatLng

    abstract val _snippet: String?

    abstract val _title: String?

    override fun getPosition(): LatLng = _position

    override fun getTitle(): String? = _title

    override fun getSnippet(): String? = _snippet

    /**
     * The interface declares a nullable Float, but this override never returns null.
     */
    override fun getZIndex(): Float? = zIndex

    /**
     * Data-class equality compares every field, including the icon, not only the number.
     */
    data class Assembly(
        override val number: PoiNumber,
        override val _position: LatLng,
        override val _title: String? = null,
        override val _snippet: String? = null,
        override val icon: BitmapDescriptor = BitmapDescriptorFactory.defaultMarker(),
        override val infoWindowAnchorX: Float = 0.5f,
        override val infoWindowAnchorY: Float = 0.0f,
        override val draggable: Boolean = false,
        override val zIndex: Float = 0f,
    ) : ClusterMarker()

    data class Washer(
        override val number: PoiNumber,
        override val _position: LatLng,
        override val _title: String? = null,
        override val _snippet: String? = null,
        override val icon: BitmapDescriptor = BitmapDescriptorFactory.defaultMarker(),
        override val infoWindowAnchorX: Float = 0.5f,
        override val infoWindowAnchorY: Float = 0.0f,
        override val draggable: Boolean = false,
        override val zIndex: Float = 0f,
    ) : ClusterMarker()

    data class Sensor(
        override val number: PoiNumber,
        override val _position: LatLng,
        override val _title: String? = null,
        override val _snippet: String? = null,
        override val icon: BitmapDescriptor = BitmapDescriptorFactory.defaultMarker(),
        override val infoWindowAnchorX: Float = 0.5f,
        override val infoWindowAnchorY: Float = 0.0f,
        override val draggable: Boolean = false,
        override val zIndex: Float = 0f,
    ) : ClusterMarker()

    data class Firestop(
        override val number: PoiNumber,
        override val _position: LatLng,
        override val _title: String? = null,
        override val _snippet: String? = null,
        override val icon: BitmapDescriptor = BitmapDescriptorFactory.defaultMarker(),
        override val infoWindowAnchorX: Float = 0.5f,
        override val infoWindowAnchorY: Float = 0.0f,
        override val draggable: Boolean = false,
        override val zIndex: Float = 0f,
    ) : ClusterMarker()

    /**
     * It has the same fields and defaults as Assembly; only the type differs.
     */
    data class IdentifiedProduct(
        override val number: PoiNumber,
        override val _position: LatLng,
        override val _title: String? = null,
        override val _snippet: String? = null,
        override val icon: BitmapDescriptor = BitmapDescriptorFactory.defaultMarker(),
        override val infoWindowAnchorX: Float = 0.5f,
        override val infoWindowAnchorY: Float = 0.0f,
        override val draggable: Boolean = false,
        override val zIndex: Float = 0f,
    ) : ClusterMarker()
}
