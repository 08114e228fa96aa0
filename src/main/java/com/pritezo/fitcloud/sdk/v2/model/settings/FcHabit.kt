/*
 * Holds one habit's settings as mutable fields keyed by a fixed habitId, and copies them across an
 * Android Parcel. writeToParcel writes habitId, then every field in a fixed order, and the Parcel
 * constructor reads them back in that same order. Adding or reordering a field means changing both
 * methods at the same position, or every later value is read into the wrong field. startTime
 * travels as epoch milliseconds, so a rebuilt habit gets a new Date with the same instant.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings

import android.os.Parcel
import android.os.Parcelable
import app.device.message.model.HabitInfo
import java.util.Date

class FcHabit(override val habitId: Int) : HabitInfo, Cloneable, Parcelable {

    /**
     * habitId comes first because it was written first and feeds the primary constructor; the rest
     * follow the write order.
     */
    constructor(parcel: Parcel) : this(parcel.readInt()) {
        type = parcel.readInt()
        name = parcel.readString()
        // The long holds the milliseconds written from startTime.time, so a new Date with the same
        // instant is built.
        startTime = Date(parcel.readLong())
        duration = parcel.readInt()
        repeat = parcel.readInt()
        state = parcel.readInt()
        reachGoalDays = parcel.readInt()
        maxReachGoalDays = parcel.readInt()
        taskDays = parcel.readInt()
        associatedFunction = parcel.readInt()
        remindDuration = parcel.readInt()
        remindAdvance = parcel.readInt()
        latestAchieveGoalMonth = parcel.readInt()
        latestAchieveGoalDay = parcel.readInt()
        achieveGoalRepeat = parcel.readInt()
    }

    var type: Int = 0
    var name: String? = null
    /**
     * Defaults to the moment the object is made, not to time zero.
     */
    var startTime: Date = Date()
    var duration: Int = 0
    var repeat: Int = 0
    var state: Int = 0
    var reachGoalDays: Int = 0
    var maxReachGoalDays: Int = 0
    var taskDays: Int = 0
    var associatedFunction: Int = 0
    var remindDuration: Int = 0
    var remindAdvance: Int = 0
    var latestAchieveGoalMonth: Int = 0
    var latestAchieveGoalDay: Int = 0
    var achieveGoalRepeat: Int = 0

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): FcHabit {
        // Object.clone copies fields shallowly, so the copy and the original share one startTime
        // Date; calling setTime on either changes both.
        return super.clone() as FcHabit
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "FcHabit{" +
                "id:" + habitId +
                " type:" + type +
                " name:" + name +
                " startTime:" + startTime +
                " duration:" + duration +
                " repeat:" + repeat +
                " state:" + state +
                " reachGoalDays:" + reachGoalDays +
                " maxReachGoalDays:" + maxReachGoalDays +
                " taskDays:" + taskDays +
                " associatedFunction:" + associatedFunction +
                " remindDuration:" + remindDuration +
                " remindAdvance:" + remindAdvance +
                " latestAchieveGoalMonth:" + latestAchieveGoalMonth +
                " latestAchieveGoalDay:" + latestAchieveGoalDay +
                " achieveGoalRepeat:" + achieveGoalRepeat
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(habitId)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeLong(startTime.time)
        parcel.writeInt(duration)
        parcel.writeInt(repeat)
        parcel.writeInt(state)
        parcel.writeInt(reachGoalDays)
        parcel.writeInt(maxReachGoalDays)
        parcel.writeInt(taskDays)
        parcel.writeInt(associatedFunction)
        parcel.writeInt(remindDuration)
        parcel.writeInt(remindAdvance)
        parcel.writeInt(latestAchieveGoalMonth)
        parcel.writeInt(latestAchieveGoalDay)
        parcel.writeInt(achieveGoalRepeat)
    }

    /**
     * Named CREATOR so the Android Parcelable mechanism can find it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<FcHabit> {
        override fun createFromParcel(parcel: Parcel): FcHabit {
            return FcHabit(parcel)
        }

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<FcHabit?> {
            return arrayOfNulls(size)
        }
    }
}
