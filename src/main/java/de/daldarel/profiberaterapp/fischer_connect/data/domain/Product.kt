/*
 * Bundles an ArticleNumber and a Name with an optional picture URL, which is null when there is no
 * picture, into one Parcelable value.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class Product(
  public val articleNumber: ArticleNumber,
  public val name: Name,
  public val productPictureUrl: ProductPictureUrl?,
) : Parcelable
