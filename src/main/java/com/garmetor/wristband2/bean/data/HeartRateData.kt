package com.garmetor.wristband2.bean.data

class HeartRateData {
    var timeStamp: Long = 0
    var heartRate: Int = 0
}
