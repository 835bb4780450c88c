/*
 * Returns the same half-way threshold for every pair of reveal values. For example, with anchors
 * at 0 and 200 px, a release past 100 px settles on the target.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.material.FractionalThreshold

internal object SwipeMenuHalfThreshold : (RevealValue, RevealValue) -> FractionalThreshold {

  override operator fun invoke(from: RevealValue, to: RevealValue): FractionalThreshold {
    return FractionalThreshold(0.5f)
  }
}
