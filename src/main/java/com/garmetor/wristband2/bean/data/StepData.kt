package com.garmetor.wristband2.bean.data

class StepData {
    var timeStamp: Long = 0
    var step: Float = 0f
    var distance: Float = 0f
    var calories: Int = 0
}
