/*
 * Holds one education entry of a resume in mutable fields and passes it between Android components
 * as a Parcelable. writeToParcel writes id, the five strings and timeInMillis in one fixed order.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order, so any
 * field added or moved on one side must move on the other too.
 */
package com.evdalia.resume.making.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 教育经历
 *
 * @property id Long
 * @property startTime String
 * @property endTime String
 * @property name String
 * @property education String
 * @property major String
 * @property timeInMillis Long
 */
class EducationModel() : BaseDbModel(), Parcelable {
    var id: Long = -1
    var startTime = ""
    var endTime = ""
    var name = ""
    var education = ""
    var major = ""
    var timeInMillis = 0L
    constructor(parcel: Parcel) : this() {
        // id and timeInMillis go through writeValue, which stores a type tag with the boxed Long,
        // so they come back through readValue and a cast to Long.
        id = parcel.readValue(Long::class.java.classLoader) as Long
        startTime = parcel.readString()?:""
        endTime = parcel.readString()?:""
        name = parcel.readString()?:""
        education = parcel.readString()?:""
        major = parcel.readString()?:""
        timeInMillis = parcel.readValue(Long::class.java.classLoader) as Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(name)
        parcel.writeString(education)
        parcel.writeString(major)
        parcel.writeValue(timeInMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EducationModel> {
        override fun createFromParcel(parcel: Parcel): EducationModel {
            return EducationModel(parcel)
        }

        override fun newArray(size: Int): Array<EducationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun getDataId(): Long {
        return id
    }



}
