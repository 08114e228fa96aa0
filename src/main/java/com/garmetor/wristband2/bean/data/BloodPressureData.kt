package com.garmetor.wristband2.bean.data

class BloodPressureData {
    var timeStamp: Long = 0
    var sbp: Int = 0
    var dbp: Int = 0
}
