package com.garmetor.wristband2.bean.data

class TodayTotalData {
    var timeStamp: Long = 0
    var step: Int = 0
    var distance: Int = 0
    var calorie: Int = 0
    var deepSleep: Int = 0
    var lightSleep: Int = 0
    var heartRate: Int = 0
    var deltaStep: Int = 0
    var deltaDistance: Int = 0
    var deltaCalorie: Int = 0
}
