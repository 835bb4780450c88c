package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Repräsentiert einen Klassifizierten Brandschutzartikel von fischer.
 *
 * @property id Produkt ID des Artikels
 * @property name Name des Artikels
 * @property pictureUrl Abbildung des Artikels
 * @property variants verfügbare Varianten des Artikels
 */
data class CdFirestopAvailableProduct(
  val id: ProductId?,
  val name: Name,
  val pictureUrl: PictureUrl?,
  val variants: List<CdFirestopFischerProductVariant>
) : AvailableProduct {

  /**
   * Statische Konstanten (Companion), Funktionen und Eigenschaften der Data Class
   */
  companion object {

    /**
     * Implementierung des [Parcelable.CREATOR] für dieser Data Class
     */
    @JvmField
    val CREATOR: Parcelable.Creator<CdFirestopAvailableProduct> = object : Parcelable.Creator<CdFirestopAvailableProduct> {
      // Reads fields in exactly the order writeToParcel writes them: presence flag and id, name,
      // presence flag and pictureUrl, then the variant count followed by each variant. A change on
      // one side must be mirrored on the other, or every later field is read from the wrong
      // position.
      override fun createFromParcel(parcel: Parcel): CdFirestopAvailableProduct =
        parcel.let {
          CdFirestopAvailableProduct(
            id = if (parcel.readInt() == 0) null else parcelableCreator<ProductId>().createFromParcel(parcel),
            name = Name.CREATOR.createFromParcel(parcel),
            pictureUrl = if (parcel.readInt() == 0) null else parcelableCreator<PictureUrl>().createFromParcel(parcel),
            variants = mutableListOf<CdFirestopFischerProductVariant>().apply {
              // The count is read once when the range is built. A count of 0 yields an empty list.
              for (i in 0 until parcel.readInt()) {
                add(CdFirestopFischerProductVariant.CREATOR.createFromParcel(parcel))
              }
            }
          )
        }

      // The slots stay null until the caller fills them.
      override fun newArray(size: Int): Array<CdFirestopAvailableProduct?> = arrayOfNulls(size)
    }
  }

  /**
   * Überprüft zwei Objekte auf Gleichheit
   *
   * @param other ein anderes Objekt, welches mit dem vorhandenen Objekt verglichen werden soll.
   * @return [true], wenn das andere Objekt ein [CdFirestopAvailableProduct] mit gleichen
   *  Eigenschaften ist, ansonsten [false]
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CdFirestopAvailableProduct) return false
    // A missing id equals only another missing id. Two present ids are compared with their own
    // equals.
    if (this.id == null) {
      if (other.id != null) return false
    } else {
      if (other.id == null) return false
      if (!this.id.equals(other = other.id)) return false
    }
    if (this.name != other.name) return false
    if (this.pictureUrl == null) {
      if (other.pictureUrl != null) return false
    } else {
      if (other.pictureUrl == null) return false
      if (this.pictureUrl != other.pictureUrl) return false
    }
    // List equality depends on order, so the same variants in a different order are not equal.
    return (this.variants == other.variants)
  }

  /**
   * Berechnet den Hashcode der [CdFirestopAvailableProduct] Datenklasse.
   *
   * @return Hashcode der [CdFirestopAvailableProduct] Datenklasse.
   */
  override fun hashCode(): Int {
    // A null id or pictureUrl contributes 0, which matches equals treating two nulls as equal. Int
    // overflow in the multiplications wraps around without error.
    var result = if (this.id == null) 0 else this.id.hashCode()
    result = (result * 31) + this.name.hashCode()
    result = (result * 31) + if (this.pictureUrl == null) 0 else this.pictureUrl.hashCode()
    return (result * 31) + this.variants.hashCode()
  }

  /**
   * Transformiert dieses Objekt in die String Repräsentation
   *
   * @return [CdFirestopAvailableProduct] Datenklasse in einen String
   */
  override fun toString(): String {
    return buildString {
      append("CdFirestopAvailableProduct")
      append("(id=${if (this@CdFirestopAvailableProduct.id == null) "null" else this@CdFirestopAvailableProduct.id.toString()}")
      append(", name=${this@CdFirestopAvailableProduct.name}")
      append(", pictureUrl=${if (this@CdFirestopAvailableProduct.pictureUrl == null) "null" else this@CdFirestopAvailableProduct.pictureUrl.toString()}")
      append(", variants=${this@CdFirestopAvailableProduct.variants})")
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
   * Schreibt die Klasseneigenschaften der [CdFirestopAvailableProduct] Datenklasse in einen [Parcel].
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
    // Schreiben der Klasseneigenschaft der CdFirestopAvailableProduct Datenklasse in den
    // Parcel
    when (val productId = this@CdFirestopAvailableProduct.id) {
      // 0 marks a missing id and 1 a present one. The reader checks only for 0.
      null -> out.writeInt(0)
      else -> {
        out.writeInt(1)
        productId.writeToParcel(out, flags)
      }
    }

    this.name.writeToParcel(out, flags)

    when (val pictureUrl = this@CdFirestopAvailableProduct.pictureUrl) {
      null -> out.writeInt(0)
      else -> {
        out.writeInt(1)
        pictureUrl.writeToParcel(out, flags)
      }
    }

    // The size comes before the elements so the reader knows how many variants to read.
    out.writeInt(this@CdFirestopAvailableProduct.variants.size)
    for (variant: CdFirestopFischerProductVariant in this@CdFirestopAvailableProduct.variants) {
      variant.writeToParcel(out, flags)
    }
  }
}
