package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Repräsentiert die Eigenschaften einer Produktvariante eines Brandschutzartikels von fischer.
 *
 * @property id Produkt ID des Artikels
 * @property name Name des Artikels
 * @property pictureUrl Abbildung des Artikels
 * @property articleNumber Artikelnummer des Produkts
 * @property systemNumbers Systemnummern des Artikels
 */
data class CdFirestopFischerProductVariant(
  override val id: ProductId,
  val name: Name,
  val pictureUrl: PictureUrl?,
  val articleNumber: ArticleNumber,
  val systemNumbers: List<SystemNumber>
) : SelectableFirestopProduct {

  /**
   * Statische Konstanten (Companion), Funktionen und Eigenschaften der Data Class
   */
  companion object {

    /**
     * Implementierung des [Parcelable.CREATOR] für dieser Data Class
     */
    @JvmField
    val CREATOR: Parcelable.Creator<CdFirestopFischerProductVariant> = object : Parcelable.Creator<CdFirestopFischerProductVariant> {
      // Mirrors writeToParcel: id, name, presence flag and pictureUrl, articleNumber, then the
      // system number count and each entry. Reordering one side only shifts every later read.
      override fun createFromParcel(parcel: Parcel): CdFirestopFischerProductVariant =
        parcel.let {
          CdFirestopFischerProductVariant(
            id = parcelableCreator<ProductId>().createFromParcel(parcel),
            name = Name.CREATOR.createFromParcel(parcel),
            pictureUrl = if (parcel.readInt() == 0) null else parcelableCreator<PictureUrl>().createFromParcel(parcel),
            articleNumber = parcelableCreator<ArticleNumber>().createFromParcel(parcel),
            systemNumbers = mutableListOf<SystemNumber>().apply {
              // The count is read once for the range. Zero gives an empty list, and a negative
              // value also gives an empty range.
              for (i in 0 until parcel.readInt()) {
                add(parcelableCreator<SystemNumber>().createFromParcel(parcel))
              }
            }
          )
        }

      // The slots stay null until the caller fills them.
      override fun newArray(size: Int): Array<CdFirestopFischerProductVariant?> = arrayOfNulls(size)
    }
  }

  /**
   * Überprüft zwei Objekte auf Gleichheit
   *
   * @param other ein anderes Objekt, welches mit dem vorhandenen Objekt verglichen werden soll.
   * @return [true], wenn das andere Objekt eine [CdFirestopFischerProductVariant] mit gleichen
   *  Eigenschaften ist, ansonsten [false]
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CdFirestopFischerProductVariant) return false
    if (this.id != other.id) return false
    if (this.name != other.name) return false
    // Two variants without a picture are equal in this field; one missing and one present picture
    // are not.
    if (this.pictureUrl == null) {
      if (other.pictureUrl != null) return false
    } else {
      if (other.pictureUrl == null) return false
      if (this.pictureUrl != other.pictureUrl) return false
    }
    if (this.articleNumber != other.articleNumber) return false
    // The order of the system numbers counts for equality.
    return (this.systemNumbers == other.systemNumbers)
  }

  /**
   * Berechnet den Hashcode der [CdFirestopFischerProductVariant] Datenklasse.
   *
   * @return Hashcode der [CdFirestopFischerProductVariant] Datenklasse.
   */
  override fun hashCode(): Int {
    var result = this.id.hashCode()
    result = (result * 31) + this.name.hashCode()
    // A missing picture adds 0, so variants without a picture hash consistently with equals.
    result = (result * 31) + if (this.pictureUrl == null) 0 else this.pictureUrl.hashCode()
    result = (result * 31) + this.articleNumber.hashCode()
    return (result * 31) + this.systemNumbers.hashCode()
  }

  /**
   * Transformiert dieses Objekt in die String Repräsentation
   *
   * @return [CdFirestopFischerProductVariant] Datenklasse in einen String
   */
  override fun toString(): String {
    return buildString {
      append("CdFirestopFischerProductVariant")
      append("(id=${this@CdFirestopFischerProductVariant.id}")
      append(", name=${this@CdFirestopFischerProductVariant.name}")
      append(", pictureUrl=${if (this@CdFirestopFischerProductVariant.pictureUrl == null) "null" else this@CdFirestopFischerProductVariant.pictureUrl.toString()}")
      append(", articleNumber=${this@CdFirestopFischerProductVariant.articleNumber}")
      append(", systemNumbers=${this@CdFirestopFischerProductVariant.systemNumbers})")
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
   * Schreibt die Klasseneigenschaften der [CdFirestopFischerProductVariant] Datenklasse in einen [Parcel].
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
    // Schreiben der Klasseneigenschaft der CdFirestopFischerProductVariant Datenklasse in den Parcel
    this.id.writeToParcel(out, flags)
    this.name.writeToParcel(out, flags)

    when (val pictureUrl = this@CdFirestopFischerProductVariant.pictureUrl) {
      // Flag 0 means no picture follows. Any other value makes the reader expect PictureUrl data.
      null -> out.writeInt(0)
      else -> {
        out.writeInt(1)
        pictureUrl.writeToParcel(out, flags)
      }
    }

    this.articleNumber.writeToParcel(out, flags)
    // The count is written before the entries so createFromParcel knows how many SystemNumber
    // values to read. articleNumber must come before the count, because the reader expects it
    // there.
    out.writeInt(this@CdFirestopFischerProductVariant.systemNumbers.size)
    for (systemNumber: SystemNumber in this@CdFirestopFischerProductVariant.systemNumbers) {
      systemNumber.writeToParcel(out, flags)
    }
  }
}
