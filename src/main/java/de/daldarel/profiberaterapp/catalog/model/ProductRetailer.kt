package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A Retailer object holds all retailer and offer information available.
 * [companyName] The retailer company name.
 * [logoUrl] The url to the companies logo image.
 * [payment] List of available payment methods.
 * [deliveryTypes] List of available delivery types.
 * [products] List of products.
 * [services] List of services offered by this retailer.
 * [cartDeeplink] A deeplink to the retailers website to put a product in the cart.
 * [benefits] Benefits offered by this retailer.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ProductRetailer(
    val companyName: String,
    val logoUrl: String?,
    val payment: List<PaymentType>?,
    val deliveryTypes: List<DeliveryType>?,
    val products: List<Products?> = emptyList(),
    val services: List<Service>?,
    val cartDeeplink: String?,
    val benefits: List<Benefit>?,
) : Parcelable {
    /**
     * Null when products is empty or its first entry is null.
     */
    fun stock(): String? = products.firstOrNull()?.stock
    fun serviceUrl(): String? = products.firstOrNull()?.onlineDeeplink

    /**
     * True whenever the count differs, including when there are more products than requested. Null
     * entries are counted. For example, 3 requested and 2 present gives true.
     */
    fun isPartlyAvailable(productsRequested: Int): Boolean = products.size != productsRequested

    /**
     * Only the company, logo, payment, delivery types and first product's stock decide equality.
     * Services, deeplink, benefits and the other products are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductRetailer
        if (companyName != other.companyName) return false
        if (logoUrl != other.logoUrl) return false
        if (payment != other.payment) return false
        if (deliveryTypes != other.deliveryTypes) return false
        if (stock() != other.stock()) return false
        return true
    }

    /**
     * Uses the same fields as equals, so equal retailers hash alike.
     */
    override fun hashCode(): Int {
        var result = companyName.hashCode()
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (payment?.hashCode() ?: 0)
        result = 31 * result + (deliveryTypes?.hashCode() ?: 0)
        result = 31 * result + (stock()?.hashCode() ?: 0)
        return result
    }
}
