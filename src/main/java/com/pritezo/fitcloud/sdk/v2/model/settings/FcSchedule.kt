/*
 * Extends FcAlarm with a taskDays count. The Parcel constructor lets FcAlarm read its own data
 * first and then reads taskDays. This matches writeToParcel, which writes the FcAlarm data first
 * and taskDays last.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings

import android.os.Parcel
import android.os.Parcelable

class FcSchedule : FcAlarm, Parcelable {

    constructor(id: Int) : super(id)

    /**
     * taskDays is read only after super(parcel) has consumed the FcAlarm fields.
     */
    constructor(parcel: Parcel) : super(parcel) {
        taskDays = parcel.readInt()
    }

    var taskDays: Int = 0

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): FcSchedule {
        return super.clone() as FcSchedule
    }

    override fun reset() {
        super.reset()
        // Runs after super.reset(), so it sets the repeat value to 0 after the FcAlarm reset.
        setRepeat(0)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(taskDays)
    }

    companion object CREATOR : Parcelable.Creator<FcSchedule> {
        override fun createFromParcel(parcel: Parcel): FcSchedule {
            return FcSchedule(parcel)
        }

        override fun newArray(size: Int): Array<FcSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
