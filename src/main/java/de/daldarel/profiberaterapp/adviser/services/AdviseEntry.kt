/*
 * Describes one advice entry: an id and two paths. It can be parcelled and read from JSON.
 * trimmedPrefixSlash produces a copy whose two paths have a leading "/v1/" removed.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdviseEntry(val id: String, val pathToFixingAdvices: String, val configPath: String) : Parcelable {

    /**
     * The id is left unchanged. For example, "/v1/configs/a" becomes "configs/a".
     */
    fun trimmedPrefixSlash(): AdviseEntry {
        return this.copy(
            pathToFixingAdvices = this.pathToFixingAdvices.trimLeadingSlashv1Slash(),
            configPath =  this.configPath.trimLeadingSlashv1Slash()
        )
    }
    private fun String.trimLeadingSlashv1Slash(): String {
        // Only the exact prefix "/v1/" is removed. "v1/a" and "/v2/a" come back unchanged.
        return if(this.startsWith("/v1/")) {
            // Four characters are removed, so the slash after "v1" goes too and the result has no
            // leading slash.
            this.removeRange(0, 4)
        } else {
            this
        }
    }

	class Creator : Parcelable.Creator<AdviseEntry> {
		override fun createFromParcel(source: Parcel): AdviseEntry {
			// The fields are read as id, pathToFixingAdvices, configPath. This order must match
			// writeToParcel.
			return AdviseEntry(source.readString()as String, source.readString() as String, source.readString() as String)
		}

		override fun newArray(size: Int): Array<AdviseEntry?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField final val CREATOR: Parcelable.Creator<AdviseEntry> = Creator()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.id)
		dest.writeString(this.pathToFixingAdvices)
		dest.writeString(this.configPath)
	}

}
