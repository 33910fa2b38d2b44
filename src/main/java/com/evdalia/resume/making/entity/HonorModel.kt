/*
 * Holds one award entry of a resume, with a single date, a name, an id and timeInMillis, and makes
 * it a Parcelable. writeToParcel and the Parcel constructor use the same four-field order (id,
 * startTime, name, timeInMillis) and must stay in step.
 */
package com.evdalia.resume.making.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 获奖经历
 *
 * @property id Long
 * @property startTime String
 * @property name String
 * @property timeInMillis Long
 */
class HonorModel() : BaseDbModel(), Parcelable {
    var id: Long = -1
    var startTime = ""
    var name = ""
    var timeInMillis = 0L
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as Long
        startTime = parcel.readString()?:""
        name = parcel.readString()?:""
        timeInMillis = parcel.readValue(Long::class.java.classLoader) as Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(startTime)
        parcel.writeString(name)
        parcel.writeValue(timeInMillis)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HonorModel> {
        override fun createFromParcel(parcel: Parcel): HonorModel {
            return HonorModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<HonorModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun getDataId(): Long {
        return id
    }


}
