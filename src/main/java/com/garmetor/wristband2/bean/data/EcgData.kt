package com.garmetor.wristband2.bean.data

class EcgData {
    var timeStamp: Long = 0
    var sample: Int = 0
    var items: List<Int>? = null
}
