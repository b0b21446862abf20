/*
 * Carries a fragment tag and a group name that defaults to empty, and survives a trip through a
 * Parcel. The Parcel constructor reads the two strings in the same order writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor.
 */
package com.calvator.medusalib.navigator.data

import android.os.Parcel
import android.os.Parcelable

data class StackItem(val fragmentTag: String,
                     val groupName: String = "") : Parcelable {
    /**
     * requireNotNull throws if either string reads back as null, so a parcel that writeToParcel
     * did not produce fails at once instead of yielding a null tag.
     */
    constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString())) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fragmentTag)
        parcel.writeString(groupName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StackItem> {
            override fun createFromParcel(parcel: Parcel): StackItem {
                return StackItem(parcel)
            }

            override fun newArray(size: Int): Array<StackItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
