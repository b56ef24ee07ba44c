/*
 * Gson fills the fields from the server's keys, and the class also travels between screens as a
 * Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them, with an int of 0 or 1 saying whether the almanac's two strings follow. CREATOR builds
 * instances through that constructor.
 */
package com.talnorix.flowers.garden.main.network.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One day's flower; datetime is the day in epoch milliseconds. An empty one stands for a month
 * title or the countdown page.
 */
@Keep
class FlowerDetail() : Parcelable {
    @SerializedName("datetime")
    var datetime: Long = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("proverb")
    var proverb: String? = null
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("imageUrl")
    var imageUrl: String? = null
    @SerializedName("almanacVo")
    var almanacVo: Almanac? = null

    @Keep
    class Almanac(
        @SerializedName("suitable") val suitable: String? = null,
        @SerializedName("avoid") val avoid: String? = null
    )

    constructor(parcel: Parcel) : this() {
        datetime = parcel.readLong()
        name = parcel.readString()
        proverb = parcel.readString()
        desc = parcel.readString()
        imageUrl = parcel.readString()
        /**
         * With flag 1 it reads suitable, then avoid; with 0 almanacVo stays null, so a null
         * almanac survives the round trip.
         */
        if (parcel.readInt() == 1) almanacVo = Almanac(parcel.readString(), parcel.readString())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(datetime)
        dest.writeString(name)
        dest.writeString(proverb)
        dest.writeString(desc)
        dest.writeString(imageUrl)
        // Any change to the order or number of writes here must be matched in the parcel
        // constructor, or each later field is read from the wrong slot.
        dest.writeInt(if (almanacVo == null) 0 else 1)
        almanacVo?.let { dest.writeString(it.suitable); dest.writeString(it.avoid) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FlowerDetail> {
        override fun createFromParcel(parcel: Parcel) = FlowerDetail(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FlowerDetail>(size)
    }
}
