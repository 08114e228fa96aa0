package com.garmetor.wristband2.bean.data

class SleepData {
    var timeStamp: Long = 0
    var items: List<SleepItemData>? = null
}
