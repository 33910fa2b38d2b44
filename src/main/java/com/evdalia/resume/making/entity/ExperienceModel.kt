/*
 * Holds one work-experience entry of a resume and makes it a Parcelable. The Parcel constructor
 * reads exactly the sequence writeToParcel writes: id, startTime, endTime, name, position, des,
 * then timeInMillis. Reordering either side shifts every later field.
 */
package com.evdalia.resume.making.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 工作经历
 *
 * @property id Long
 * @property startTime String
 * @property endTime String
 * @property name String
 * @property position String
 * @property des String
 * @property timeInMillis Long
 */
class ExperienceModel() : BaseDbModel(), Parcelable {
    var id: Long = -1
    var startTime = ""
    var endTime = ""
    var name = ""
    var position = ""
    var des = ""
    var timeInMillis = 0L

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as Long
        // readString may return null, which is turned into an empty string so the fields stay
        // non-null like their defaults.
        startTime = parcel.readString()?:""
        endTime = parcel.readString()?:""
        name = parcel.readString()?:""
        position = parcel.readString()?:""
        des = parcel.readString()?:""
        timeInMillis = parcel.readValue(Long::class.java.classLoader) as Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(name)
        parcel.writeString(position)
        parcel.writeString(des)
        parcel.writeValue(timeInMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExperienceModel> {
        override fun createFromParcel(parcel: Parcel): ExperienceModel {
            return ExperienceModel(parcel)
        }

        override fun newArray(size: Int): Array<ExperienceModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns id unchanged, so an entry that was never given an id reports -1.
     */
    override fun getDataId(): Long {
        return id
    }


}
