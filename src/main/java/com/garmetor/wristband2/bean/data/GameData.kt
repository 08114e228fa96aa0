package com.garmetor.wristband2.bean.data

class GameData {
    var timeStamp: Long = 0
    var type: Int = 0
    var duration: Int = 0
    var score: Int = 0
    var level: Int = 0
}
