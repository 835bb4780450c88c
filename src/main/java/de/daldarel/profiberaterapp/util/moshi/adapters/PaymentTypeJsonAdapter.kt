/*
 * Maps the exact upper-case payment names found in JSON to PaymentType objects, creating a new
 * instance on each read.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import android.util.Log
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import de.daldarel.profiberaterapp.catalog.model.PaymentType

// Note: ToJson not supported
object PaymentTypeJsonAdapter {
    @FromJson
    fun fromJson(name: String): PaymentType? {
        // Matching is case-sensitive: "PayPal" falls into the else branch, where it is logged as
        // an error and gives null instead of failing the whole parse.
        return when (name) {
            "MOBILE" -> PaymentType.MobilePayment()
            "PAYPAL" -> PaymentType.PayPal()
            "INVOICE" -> PaymentType.Invoice()
            "CREDITCARD" -> PaymentType.CreditCard()
            "SOFORTUEBERWEISUNG" -> PaymentType.InstantBankTransfer()
            "PAYMENTINADVANCE" -> PaymentType.InAdvance()
            "CASH" -> PaymentType.Cash()
            "DEBIT" -> PaymentType.Debit()
            "ECCARD" -> PaymentType.EcCard()
            else -> {
                val TAG = "PaymentTypeJsonAdapter"
                Log.e(TAG, "New PaymentType: $name")
                null
            }
        }
    }

    @ToJson
    fun toJson(paymentType: PaymentType): String {
        throw NotImplementedError()
    }
}
