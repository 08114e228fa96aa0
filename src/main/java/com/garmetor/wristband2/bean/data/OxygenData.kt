package com.garmetor.wristband2.bean.data

class OxygenData {
    var timeStamp: Long = 0
    var oxygen: Int = 0
}
