/*
 * Holds the three firestop advice processes, each a list of GroupOrStep, which Moshi builds from
 * JSON and which travels between Android components as a Parcel. writeToParcel and
 * createFromParcel must stay in step: each list goes out as a count followed by its items, in the
 * order penetration, joints, facade, and is read back in that same order. The nested
 * FirestopProcess enum gives each process a Context-resolved display name, a drawable and a
 * request name, and parcels itself by ordinal.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

@JsonClass(generateAdapter = true)
data class FirestopAdviserConfiguration(
    val penetrationProcess: List<GroupOrStep>,
    val jointsProcess: List<GroupOrStep>,
    val facadeProcess: List<GroupOrStep>
) :
    Parcelable {
    /**
     * Parcelled by ordinal, so the order of the constants is part of the parcel format: moving
     * PENETRATION_PROCESS away from index 0 would make a written 0 read back as another constant.
     */
    enum class FirestopProcess(
        val displayName: (Context) -> String,
        @DrawableRes val imageResource: Int,
        val requestName: String
    ) :
        Parcelable {
        /**
         * The display name is a lambda so the text is looked up from resources only when a Context
         * is supplied.
         */
        PENETRATION_PROCESS(
            { it.getString(R.string.firestop_penetration) },
            R.drawable.penetration,
            "PenetrationAdviseRequest"
        ),
        JOINTS_PROCESS({ it.getString(R.string.firestop_joints) }, R.drawable.joints, "JointAdviseRequest"),
        FACADE_PROCESS({ it.getString(R.string.firestop_facade) }, R.drawable.facade, "FacadeAdviseRequest");

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(ordinal)
        }

        companion object CREATOR : Parcelable.Creator<FirestopProcess> {
            override fun createFromParcel(parcel: Parcel): FirestopProcess {
                // An int outside 0..2 makes the values() lookup throw an index exception.
                return values()[parcel.readInt()]
            }

            override fun newArray(size: Int): Array<FirestopProcess?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(penetrationProcess.size)
        penetrationProcess.forEach {
            writeParcelable(it, flags)
        }
        writeInt(jointsProcess.size)
        jointsProcess.forEach {
            writeParcelable(it, flags)
        }
        writeInt(facadeProcess.size)
        facadeProcess.forEach {
            writeParcelable(it, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FirestopAdviserConfiguration> {
        override fun createFromParcel(parcel: Parcel): FirestopAdviserConfiguration {
            val penetrationProcess = arrayListOf<GroupOrStep>().apply {
                repeat(parcel.readInt()) {
                    // A null read is not added, so the list can come back shorter than the count
                    // written before it, while repeat still reads that many entries and keeps the
                    // next list aligned.
                    parcel.readParcelable<GroupOrStep>(FirestopAdviserConfiguration::class.java.classLoader)?.let { add(it) }
                }
            }
            val jointsProcess = arrayListOf<GroupOrStep>().apply {
                repeat(parcel.readInt()) {
                    parcel.readParcelable<GroupOrStep>(FirestopAdviserConfiguration::class.java.classLoader)?.let { add(it) }
                }
            }
            val facadeProcess = arrayListOf<GroupOrStep>().apply {
                repeat(parcel.readInt()) {
                    parcel.readParcelable<GroupOrStep>(FirestopAdviserConfiguration::class.java.classLoader)?.let { add(it) }
                }
            }
            return FirestopAdviserConfiguration(penetrationProcess, jointsProcess, facadeProcess)
        }

        override fun newArray(size: Int): Array<FirestopAdviserConfiguration?> {
            return arrayOfNulls(size)
        }

    }
}
