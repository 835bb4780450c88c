package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Repräsentiert einen nicht Klassifizierten Brandschutzartikel eines beliebigen Herstellers.
 *
 * @property id Produkt ID des Artikels
 * @property name Name des Artikels
 * @property manufacturer Hersteller des Artikels
 */
data class CdFirestopAvailableThirdPartyProduct(
  override val id: ProductId,
  val name: Name,
  val manufacturer: Manufacturer
) : AvailableProduct, SelectableFirestopProduct {

  /**
   * Statische Konstanten (Companion), Funktionen und Eigenschaften der Data Class
   */
  companion object {

    /**
     * Implementierung des [Parcelable.CREATOR] für dieser Data Class
     */
    @JvmField
    val CREATOR: Parcelable.Creator<CdFirestopAvailableThirdPartyProduct> = object : Parcelable.Creator<CdFirestopAvailableThirdPartyProduct> {
      // Reads id, name and manufacturer in the same order writeToParcel writes them. All three are
      // non-null, so no presence flag comes before them. A new nullable field would need a flag on
      // both sides.
      override fun createFromParcel(parcel: Parcel): CdFirestopAvailableThirdPartyProduct =
        parcel.let {
          CdFirestopAvailableThirdPartyProduct(
            id = parcelableCreator<ProductId>().createFromParcel(parcel),
            name = Name.CREATOR.createFromParcel(parcel),
            manufacturer = parcelableCreator<Manufacturer>().createFromParcel(parcel)
          )
        }

      // The slots stay null until the caller fills them.
      override fun newArray(size: Int): Array<CdFirestopAvailableThirdPartyProduct?> = arrayOfNulls(size)
    }
  }

  /**
   * Überprüft zwei Objekte auf Gleichheit
   *
   * @param other ein anderes Objekt, welches mit dem vorhandenen Objekt verglichen werden soll.
   * @return [true], wenn das andere Objekt ein [CdFirestopAvailableThirdPartyProduct] mit gleichen
   *  Eigenschaften ist, ansonsten [false]
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CdFirestopAvailableThirdPartyProduct) return false
    // All three properties must match; a matching id alone does not make two products equal.
    if (this.id != other.id) return false
    if (this.name != other.name) return false
    return this.manufacturer == other.manufacturer
  }

  /**
   * Berechnet den Hashcode der [CdFirestopAvailableThirdPartyProduct] Datenklasse.
   *
   * @return Hashcode der [CdFirestopAvailableThirdPartyProduct] Datenklasse.
   */
  override fun hashCode(): Int {
    // Combines the same three properties as equals, in the same order, multiplying by 31 at each
    // step. For example, hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
    var result = this.id.hashCode()
    result = (result * 31) + this.name.hashCode()
    return (result * 31) + this.manufacturer.hashCode()
  }

  /**
   * Transformiert dieses Objekt in die String Repräsentation
   *
   * @return [CdFirestopAvailableThirdPartyProduct] Datenklasse in einen String
   */
  override fun toString(): String {
    return buildString {
      append("CdFirestopAvailableThirdPartyProduct")
      append("(id=${this@CdFirestopAvailableThirdPartyProduct.id}")
      append(", name=${this@CdFirestopAvailableThirdPartyProduct.name}")
      append(", manufacturer=${this@CdFirestopAvailableThirdPartyProduct.manufacturer})")
    }
  }

  /**
   * Beschreibt die Art besonderer Objekte im Rückgabewert des [Parcelable.writeToParcel].
   *
   * @return 0, da keine besonderen Objekte enthalten sind.
   *
   * @see [Parcelable.CONTENTS_FILE_DESCRIPTOR]
   */
  override fun describeContents(): Int = 0

  /**
   * Schreibt die Klasseneigenschaften der [CdFirestopAvailableThirdPartyProduct] Datenklasse in einen [Parcel].
   *
   * @param out Parcel innerhalb dessen der Status geschrieben werden soll.
   * @param flags Zusätzlicher Marker, der angeben kann, wie der Gegenstand dargestellt wird; z.B.
   *  ob es als Wert zurückgegeben wird.
   *
   * @see [Parcelable.PARCELABLE_WRITE_RETURN_VALUE]
   */
  override fun writeToParcel(
    out: Parcel,
    flags: Int
  ) {
    // Schreiben der Klasseneigenschaft der CdFirestopAvailableThirdPartyProduct Datenklasse in den
    // Parcel
    this.id.writeToParcel(out, flags)
    this.name.writeToParcel(out, flags)
    // Manufacturer is written last and must also be read last in createFromParcel.
    this.manufacturer.writeToParcel(out, flags)
  }
}
