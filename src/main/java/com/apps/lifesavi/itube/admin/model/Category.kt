/*
 * Holds a category's id, title, video list, url and fit flag as mutable fields that can be sent
 * through a Parcel. Two categories are equal when their ids match, and the hash code follows the
 * same rule, so ones with different titles or videos still count as the same key in sets and maps.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.apps.lifesavi.itube.admin.model

import android.os.Parcel
import android.os.Parcelable

class Category : Parcelable {

    var id: String = ""
    var title: String = ""
    var videos: List<String> = emptyList()
    var url: String = ""
    var fitToContainer: Boolean = true

    constructor(id: String, title: String, videos: List<String>, url: String, fitToContainer: Boolean = true) {
        this.id = id
        this.title = title
        this.videos = videos
        this.url = url
        this.fitToContainer = fitToContainer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using is means a subclass instance never equals a plain
        // Category.
        if (javaClass != other?.javaClass) return false

        other as Category

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * The order id, title, videos, url, flag must stay the same as the reads in createFromParcel,
     * or fields will shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeStringList(videos)
        parcel.writeString(url)
        // The boolean goes into the Parcel as 1 or 0, and any non-zero value reads back as true.
        parcel.writeInt(if (fitToContainer) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // Each !! throws if the Parcel yields null, which the non-null fields written above do
            // not produce.
            return Category(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

}
