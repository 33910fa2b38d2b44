/*
 * Holds one project entry of a resume in mutable fields and makes it a Parcelable. The Parcel
 * constructor mirrors writeToParcel field by field (id, startTime, endTime, name, role, des,
 * timeInMillis), so the two lists must keep the same order and count.
 */
package com.evdalia.resume.making.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 项目经历
 *
 * @property id Long
 * @property startTime String
 * @property endTime String
 * @property name String
 * @property role String
 * @property des String
 * @property timeInMillis Long
 */
class ProjectModel() : BaseDbModel(), Parcelable {

    /**
     * -1 marks an entry with no id yet, and getDataId passes this value through unchanged.
     */
    var id: Long = -1
    var startTime = ""
    var endTime = ""
    var name = ""
    var role = ""
    var des = ""
    var timeInMillis = 0L

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as Long
        startTime = parcel.readString()?:""
        endTime = parcel.readString()?:""
        name = parcel.readString()?:""
        role = parcel.readString()?:""
        des = parcel.readString()?:""
        timeInMillis = parcel.readValue(Long::class.java.classLoader) as Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue rather than writeLong is used for the two Long fields, which is why the
        // constructor reads them with readValue and casts them to Long.
        parcel.writeValue(id)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(name)
        parcel.writeString(role)
        parcel.writeString(des)
        parcel.writeValue(timeInMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectModel> {
        override fun createFromParcel(parcel: Parcel): ProjectModel {
            return ProjectModel(parcel)
        }

        override fun newArray(size: Int): Array<ProjectModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun getDataId(): Long {
        return id
    }


}
