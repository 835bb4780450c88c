/*
 * Models the payment methods a catalog filter can offer. Each method is a data class carrying a
 * string resource id for its label and a selection flag. The flag is changed only through
 * copyIsSelected, which returns a new instance. Every subclass is Parcelable and writes the same
 * two ints in the same order, the label id and then the flag as 1 or 0. Its CREATOR reads them
 * back in that order, so the objects can travel in Bundles or Intents.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import de.daldarel.profiberaterapp.R

/**
 * Subclasses call PaymentType() with no argument, so the base constructor's isSelected keeps its
 * default. Each subclass overrides isSelected with its own constructor value, and that is the
 * value callers read. Being sealed, a `when` over a PaymentType can list all nine subclasses and
 * skip an else branch.
 */
sealed class PaymentType(override val isSelected: Boolean = false) : Parcelable, IsFilterable {

    /**
     * With default arguments, Cash() is an unselected entry labelled by payment_type_cash.
     * Data-class equality compares both fields, so Cash(isSelected = true) != Cash().
     */
    data class Cash(
        @StringRes override val displayNameId: Int = R.string.payment_type_cash,
        override val isSelected: Boolean = false,
    ) : PaymentType() {

        /**
         * Uses the data-class copy, so displayNameId is kept and the receiver is unchanged.
         * Cash().copyIsSelected(true) yields a new Cash whose isSelected is true, while the
         * original still reports false, so callers must store the returned value.
         */
        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        /**
         * The companion is named CREATOR so the class exposes the static CREATOR field that
         * Android's Parcelable machinery looks up.
         */
        companion object CREATOR : Parcelable.Creator<Cash> {
            override fun createFromParcel(parcel: Parcel): Cash {
                // Reads fields in the exact order writeToParcel wrote them: first the resource id,
                // then the flag. Any nonzero int becomes true, so a written 1 round-trips to true
                // and 0 to false.
                return Cash(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Cash?> {
                // Satisfies the Creator contract with an array of the requested size filled with
                // nulls, which the caller then populates.
                return arrayOfNulls(size)
            }
        }

        /**
         * Exactly two ints, and their order must match createFromParcel. Adding a field here
         * without reading it there shifts every later read. The flags argument is ignored.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Debit uses the same two-int layout as Cash, so the bytes alone cannot tell the two apart.
     * The concrete class must be known when reading, for example from the class name that
     * Parcel.writeParcelable records.
     */
    data class Debit(
        @StringRes override val displayNameId: Int = R.string.payment_type_debit,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        companion object CREATOR : Parcelable.Creator<Debit> {
            override fun createFromParcel(parcel: Parcel): Debit {
                return Debit(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Debit?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Label comes from payment_type_ec_card. Otherwise it behaves like the other subclasses,
     * including copy-based selection and the two-int parcel layout.
     */
    data class EcCard(
        @StringRes override val displayNameId: Int = R.string.payment_type_ec_card,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        companion object CREATOR : Parcelable.Creator<EcCard> {
            override fun createFromParcel(parcel: Parcel): EcCard {
                return EcCard(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EcCard?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Label comes from payment_type_credit_card. Two CreditCard values are equal only if both the
     * label id and the flag match.
     */
    data class CreditCard(
        @StringRes override val displayNameId: Int = R.string.payment_type_credit_card,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        companion object CREATOR : Parcelable.Creator<CreditCard> {
            override fun createFromParcel(parcel: Parcel): CreditCard {
                return CreditCard(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CreditCard?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Label comes from payment_type_mobile_payment. The default state is unselected, as with every
     * subclass here.
     */
    data class MobilePayment(
        @StringRes override val displayNameId: Int = R.string.payment_type_mobile_payment,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        companion object CREATOR : Parcelable.Creator<MobilePayment> {
            override fun createFromParcel(parcel: Parcel): MobilePayment {
                return MobilePayment(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MobilePayment?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Label comes from payment_type_invoice. Its parcel round-trip restores the same label id and
     * flag that were written.
     */
    data class Invoice(
        @StringRes override val displayNameId: Int = R.string.payment_type_invoice,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        companion object CREATOR : Parcelable.Creator<Invoice> {
            override fun createFromParcel(parcel: Parcel): Invoice {
                return Invoice(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Invoice?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Label comes from payment_type_in_advance. Its CREATOR reads the label id first and the flag
     * second.
     */
    data class InAdvance(
        @StringRes override val displayNameId: Int = R.string.payment_type_in_advance,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        companion object CREATOR : Parcelable.Creator<InAdvance> {
            override fun createFromParcel(parcel: Parcel): InAdvance {
                return InAdvance(
                    parcel.readInt(),
                    parcel.readInt() != 0
            )
            }

            override fun newArray(size: Int): Array<InAdvance?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Label comes from payment_type_paypal. copyIsSelected leaves the label untouched.
     */
    data class PayPal(
        @StringRes override val displayNameId: Int = R.string.payment_type_paypal,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        companion object CREATOR : Parcelable.Creator<PayPal> {
            override fun createFromParcel(parcel: Parcel): PayPal {
                return PayPal(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PayPal?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Label comes from payment_type_sofortUeberweisung. Like every other subclass, it stores no
     * data beyond the label id and the selection flag.
     */
    data class InstantBankTransfer(
        @StringRes override val displayNameId: Int = R.string.payment_type_sofortUeberweisung,
        override val isSelected: Boolean = false
    ) : PaymentType() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable = copy(isSelected = isSelected)

        /**
         * Creator for the last subclass, following the same read order as the others.
         */
        companion object CREATOR : Parcelable.Creator<InstantBankTransfer> {
            override fun createFromParcel(parcel: Parcel): InstantBankTransfer {
                return InstantBankTransfer(
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InstantBankTransfer?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Writes the label id followed by 1 or 0 for the flag, matching the read order in the
         * CREATOR above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(displayNameId)
            parcel.writeInt(if (isSelected) 1 else 0)
        }

        /**
         * Returns 0 because only two plain ints are written.
         */
        override fun describeContents(): Int {
            return 0
        }
    }
}
