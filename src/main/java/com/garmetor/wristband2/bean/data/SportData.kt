package com.garmetor.wristband2.bean.data

class SportData {
    var timeStamp: Long = 0
    var sportType: Int = 0
    var duration: Int = 0
    var distance: Float = 0f
    var calories: Float = 0f
    var steps: Int = 0
    var items: List<SportItem>? = null
}
