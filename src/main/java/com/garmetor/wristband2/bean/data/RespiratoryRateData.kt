package com.garmetor.wristband2.bean.data

class RespiratoryRateData {
    var timeStamp: Long = 0
    var rate: Int = 0
}
