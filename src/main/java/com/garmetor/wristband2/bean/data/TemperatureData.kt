package com.garmetor.wristband2.bean.data

class TemperatureData {
    var timeStamp: Long = 0
    var body: Float = 0f
    var wrist: Float = 0f
}
