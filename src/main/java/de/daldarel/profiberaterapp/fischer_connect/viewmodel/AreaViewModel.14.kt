package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable

object AreaViewModel {
    sealed interface State :
        FeedbackSystemState<State, Event, Request>,
        Equatable,
        Parcelable {
        object UpdateRequired : State, Equatable by ClassEquatable(GoToRoot::class) {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<UpdateRequired> {
                override fun createFromParcel(parcel: Parcel): UpdateRequired {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return UpdateRequired
                }

                override fun newArray(size: Int) = arrayOfNulls<UpdateRequired>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                @Suppress("UNUSED_EXPRESSION")
                parcel.writeInt(1)
            }

            /**
             * This object parcels no Data, so it always reports Data.MOCK instead of restored
             * content.
             */
            override val data
                get() = Data.MOCK

            override fun describeContents() = 0
        }

        data class UploadAreaPlan(override val data: Data, val byteArray: ByteArray) : State {
            companion object {
                @Suppress("unused")
                @JvmField
                val CREATOR = object : Parcelable.Creator<UploadAreaPlan> {
                    override fun createFromParcel(parcel: Parcel): UploadAreaPlan {
                        // Fields are read in the same order writeToParcel writes them: Data first,
                        // then the byte array.
                        val data = Data.CREATOR.createFromParcel(parcel)
                        val byteArray = parcel.createByteArray()
                        return UploadAreaPlan(data, byteArray)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<UploadAreaPlan>(size)
                }
            }

            /**
             * Order must match createFromParcel; swapping these would make the reader parse array
             * bytes as Data.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                parcel.writeByteArray(byteArray)
            }

            override fun describeContents() = 0
        }

    }
}
