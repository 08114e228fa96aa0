package com.garmetor.wristband2.bean

import app.device.feature.DeviceInfo

/**
 * One batch of synced chunks of a single data type, with the device info it is decoded against.
 * The type travels as a byte; dataType reads it back unsigned, so 0x83 gives 131.
 */
class SyncDataRaw(type: Byte, val datas: List<ByteArray>, val config: DeviceInfo) {
    val dataType: Int = type.toInt() and 0xFF
}
