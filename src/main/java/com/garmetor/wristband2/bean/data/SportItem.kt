package com.garmetor.wristband2.bean.data

class SportItem {
    var duration: Int = 0
    var distance: Float = 0f
    var calories: Float = 0f
    var steps: Int = 0
    var heartRate: Int = 0
}
