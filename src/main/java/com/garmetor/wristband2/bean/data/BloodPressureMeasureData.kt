package com.garmetor.wristband2.bean.data

class BloodPressureMeasureData {
    var timeStamp: Long = 0
    var sbp: Int = 0
    var dbp: Int = 0
    var heartRate: Int = 0
}
