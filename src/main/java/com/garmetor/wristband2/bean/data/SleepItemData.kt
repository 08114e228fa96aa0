package com.garmetor.wristband2.bean.data

class SleepItemData {
    var status: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
}
