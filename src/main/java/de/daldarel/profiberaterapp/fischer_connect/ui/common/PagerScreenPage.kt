/*
 * Describes one page of a tabbed pager as a Parcelable. The page draws itself through
 * PageComposable from a state, reports events of type E and position info through the callbacks,
 * and carries a tab title and a scroll flag. The default writeToParcel stores the title and then
 * the flag. Each TabTitle variant writes and reads its own fields in a fixed order through its
 * CREATOR.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.util.VersionUtil

interface PagerScreenPage<S, E> : Parcelable {
    @Composable
    fun PageComposable(state: S, onEvent: (E) -> Unit, onPositioned: (Positioned) -> Unit)
    val title: TabTitle
    val userScrollEnabled: Boolean

    override fun describeContents(): Int = 0
    /**
     * Readers depend on the order here: title first, then the flag. Parcel.writeBoolean exists
     * only from API 29, so the flag is written only inside that version check, and a reader must
     * apply the same check to stay aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(title, flags)
        VersionUtil.isAtLeastVersion(29) {
            parcel.writeBoolean(userScrollEnabled)
        }
    }


    /**
     * Has no members; it only types what PageComposable hands to onPositioned.
     */
    interface Positioned

    sealed class TabTitle: Parcelable {
        data class Title(val value: String): TabTitle() {
            companion object CREATOR : Parcelable.Creator<Title> {
                override fun createFromParcel(parcel: Parcel): Title {
                    return Title(parcel.readString())
                }

                override fun newArray(size: Int): Array<Title?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(value)
            }
        }
        data class TitleAndIcon(val text: String, @DrawableRes val icon: Int): TabTitle() {
            companion object CREATOR : Parcelable.Creator<TitleAndIcon> {
                override fun createFromParcel(parcel: Parcel): TitleAndIcon {
                    return TitleAndIcon(parcel.readString(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<TitleAndIcon?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(text)
                parcel.writeInt(icon)
            }
        }
        data class Icon(@DrawableRes val value: Int, @ColorInt val tint: Int? = null): TabTitle() {
            companion object CREATOR : Parcelable.Creator<Icon> {
                /**
                 * Kotlin evaluates arguments left to right, so the drawable id is read before the
                 * tint flag, matching the order in writeToParcel.
                 */
                override fun createFromParcel(parcel: Parcel): Icon {
                    // A leading 0 marks a missing tint, otherwise the tint follows
                    return Icon(parcel.readInt(), if (parcel.readInt() == 0) null else parcel.readInt())
                }

                override fun newArray(size: Int): Array<Icon?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // For example, Icon(5) writes 5, 0 and Icon(5, tint = 7) writes 5, 1, 7, so the
                // read side takes two or three ints.
                parcel.writeInt(value)
                if (tint == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(tint)
                }
            }
        }
    }
}
