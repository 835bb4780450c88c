package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.BuildingMaterials
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable

class NgProductFamilyViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        data class OpenApplicationAndPermission(
            override val data: Data,
            val title: Title,
            val applications: NamedLists.Content.Applications?,
            val materials: BuildingMaterials.Content?,
            val permissions: List<MediaItem.Image>?,
        ) : State, Parcelable {

            companion object {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<OpenApplicationAndPermission> = object : Parcelable.Creator<OpenApplicationAndPermission> {

                    // Null entries read from the parcel are kept in the list
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel) = OpenApplicationAndPermission(
                        data = Data.CREATOR.createFromParcel(parcel),
                        title = Title.CREATOR.createFromParcel(parcel),
                        applications = parcel.takeIf { it.readInt() != 0 }?.let { NamedLists.Content.Applications.CREATOR.createFromParcel(it) },
                        materials = parcel.takeIf { it.readInt() != 0 }?.let { BuildingMaterials.Content.CREATOR.createFromParcel(it) },
                        permissions = parcel.takeIf { it.readInt() != 0 }?.run { List(readInt()) { readParcelable<MediaItem.Image>(OpenApplicationAndPermission::class.java.classLoader) } as List<MediaItem.Image> },
                    )
                    override fun newArray(size: Int): Array<OpenApplicationAndPermission?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            /**
             * Write order must match createFromParcel field by field: data, title, then each
             * nullable field behind an int flag. Reordering or skipping one write shifts every
             * later read.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                title.writeToParcel(parcel, flags)
                // A 0 flag means null and nothing follows. A 1 means the value follows, which is
                // how createFromParcel tells the two apart.
                if (applications == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    applications.writeToParcel(parcel, flags)
                }
                if (materials == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    materials.writeToParcel(parcel, flags)
                }
                if (permissions == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // The count goes before the items because the reader builds a list of exactly
                    // that size.
                    parcel.writeInt(permissions.size)
                    // writeParcelable stores the class name with each item, so the reader resolves
                    // it through this class's class loader.
                    permissions.forEach { parcel.writeParcelable(it, flags) }
                }
            }
        }

        data class OpenAssemblyInstructions(
            override val data: Data,
            val title: Title,
            val operationPrinciple: NamedLists.Content.OperatingPrinciple?,
            val images: List<List<MediaItem.Image>>,
            val documents: List<Document>,
        ) : State, Parcelable {
            companion object {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<OpenAssemblyInstructions> = object : Parcelable.Creator<OpenAssemblyInstructions> {

                    // Null entries read from the parcel are kept in the lists
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel) = OpenAssemblyInstructions(
                        data = Data.CREATOR.createFromParcel(parcel),

                        title = Title.CREATOR.createFromParcel(parcel),
                        operationPrinciple = parcel.takeIf { it.readInt() != 0 }?.let { NamedLists.Content.OperatingPrinciple.CREATOR.createFromParcel(it) },
                        images = List(parcel.readInt()) {
                            List(parcel.readInt()) {
                                parcel.readParcelable<MediaItem.Image>(OpenAssemblyInstructions::class.java.classLoader)
                            } as List<MediaItem.Image>
                        },
                        documents = List(parcel.readInt()) { Document.CREATOR.createFromParcel(parcel) },
                    )

                    override fun newArray(size: Int): Array<OpenAssemblyInstructions?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            /**
             * Same contract as the other state: this order must mirror createFromParcel exactly.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                title.writeToParcel(parcel, flags)
                if (operationPrinciple == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    operationPrinciple.writeToParcel(parcel, flags)
                }
                // images is never null, so it has no flag. The outer count goes first, then each
                // inner list as its own count followed by its items. For [[a, b], []] this writes
                // 2, 2, a, b, 0.
                parcel.writeInt(images.size)
                images.forEach {
                    parcel.writeInt(it.size)
                    it.forEach { item -> parcel.writeParcelable(item, flags) }
                }
                // Documents have no null flag and no class name. They are read back directly
                // through Document.CREATOR, so this count and these writes must stay in step with
                // that read.
                parcel.writeInt(documents.size)
                documents.forEach { it.writeToParcel(parcel, flags) }
            }
        }
    }
}
