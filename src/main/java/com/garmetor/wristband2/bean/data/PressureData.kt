package com.garmetor.wristband2.bean.data

class PressureData {
    var timeStamp: Long = 0
    var pressure: Int = 0
}
