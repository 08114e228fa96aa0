/*
 * Turns lists of raw byte packets synced from a wristband into typed record beans such as
 * StepData, SleepData or TodayTotalData. Every parser follows the same path: it builds a
 * SportDataPacket from a data type number, the byte arrays and a DeviceInfo, calls one parse
 * method that fits that type, and copies each returned record's fields into a new bean. The
 * list-based parsers fix the type number in code and return null for a null list, while the
 * Measure parsers take type, bytes and config from a SyncDataRaw. The object keeps no state, so
 * any parser may be called in any order.
 */
package com.garmetor.wristband2.packet

import android.annotation.SuppressLint

import com.garmetor.wristband2.bean.SyncDataRaw
import com.garmetor.wristband2.bean.data.BloodPressureData
import com.garmetor.wristband2.bean.data.BloodPressureMeasureData
import com.garmetor.wristband2.bean.data.EcgData
import com.garmetor.wristband2.bean.data.GameData
import com.garmetor.wristband2.bean.data.HeartRateData
import com.garmetor.wristband2.bean.data.OxygenData
import com.garmetor.wristband2.bean.data.PressureData
import com.garmetor.wristband2.bean.data.RespiratoryRateData
import com.garmetor.wristband2.bean.data.SleepData
import com.garmetor.wristband2.bean.data.SleepItemData
import com.garmetor.wristband2.bean.data.SportData
import com.garmetor.wristband2.bean.data.SportItem
import com.garmetor.wristband2.bean.data.StepData
import com.garmetor.wristband2.bean.data.TemperatureData
import com.garmetor.wristband2.bean.data.TodayTotalData

import app.device.feature.DeviceInfo
import sport.health.data.SportDataPacket

/**
 * Turns off Android lint's WrongConstant check for every member of this object, not just one
 * method.
 */
@SuppressLint("WrongConstant")
object SyncDataParserInternal {

    /**
     * Returns null when either argument is null. Otherwise it returns whatever parseSteps
     * yields, with null passed through unchanged and one StepData for each record.
     */
    fun parserStepData(hexList: List<ByteArray>?, deviceInfo: DeviceInfo?): List<StepData>? {
        if (hexList == null || deviceInfo == null) return null
        // data type 1: step
        return SportDataPacket(1, hexList, deviceInfo)
            .parseSteps()
            ?.map { raw ->
                StepData().apply {
                    timeStamp = raw.timestamp
                    step = raw.steps
                    distance = raw.distance
                    calories = raw.calories
                }
            }
    }

    fun parserSleepData(hexList: List<ByteArray>?, deviceInfo: DeviceInfo?): List<SleepData>? {
        // Like steps and sport, sleep needs a real DeviceInfo, so a null one ends the parse here;
        // the other list parsers pass DeviceInfo(null) instead.
        if (hexList == null || deviceInfo == null) return null
        // data type 2: sleep
        return SportDataPacket(2, hexList, deviceInfo)
            .parseItemLists()
            ?.map { raw ->
                SleepData().apply {
                    timeStamp = raw.timestamp
                    // Each raw sleep record holds its own list of items, and each item becomes one
                    // SleepItemData in the same order. For example, a record with three items
                    // yields a SleepData with three entries, and a record with none yields an
                    // empty list.
                    items = raw.items
                        .map { item ->
                            SleepItemData().apply {
                                status = item.status
                                startTime = item.startTime
                                endTime = item.endTime
                            }
                        }
                }
            }
    }

    fun parserHeartRateData(hexList: List<ByteArray>?): List<HeartRateData>? {
        // Heart rate does not depend on the device, so only the byte list is checked and the
        // packet gets DeviceInfo(null).
        if (hexList == null) return null
        // data type 3: heart rate
        return SportDataPacket(3, hexList, DeviceInfo(null))
            .parseIntValues()
            ?.map { single ->
                HeartRateData().apply {
                    timeStamp = single.timestamp
                    heartRate = single.value
                }
            }
    }

    fun parserOxygenData(hexList: List<ByteArray>?): List<OxygenData>? {
        if (hexList == null) return null
        // data type 4: oxygen
        return SportDataPacket(4, hexList, DeviceInfo(null))
            .parseIntSamples()
            ?.map { sample ->
                OxygenData().apply {
                    timeStamp = sample.timestamp
                    oxygen = sample.value
                }
            }
    }

    fun parserBloodPressureMeasure(raw: SyncDataRaw): List<BloodPressureMeasureData>? {
        // Measure parsers take their type, bytes and config from the SyncDataRaw instead of a
        // fixed number, so one SyncDataRaw must carry all three.
        return SportDataPacket(raw.dataType, raw.datas, raw.config)
            .parseTriples()
            ?.map {
                BloodPressureMeasureData().apply {
                    timeStamp = it.timestamp
                    // The triple's order is fixed: first is systolic, second diastolic and third
                    // heart rate, so swapping them would mislabel every reading.
                    sbp = it.first
                    dbp = it.second
                    heartRate = it.third
                }
            }
    }

    fun parserHeartRateMeasure(raw: SyncDataRaw): List<HeartRateData>? {
        // Fills the same HeartRateData bean as parserHeartRateData but reads it with
        // parseIntValueSeries, so synced and measured heart rates share one output type.
        return SportDataPacket(raw.dataType, raw.datas, raw.config)
            .parseIntValueSeries()
            ?.map {
                HeartRateData().apply {
                    timeStamp = it.timestamp
                    heartRate = it.value
                }
            }
    }

    fun parserOxygenMeasure(raw: SyncDataRaw): List<OxygenData>? {
        return SportDataPacket(raw.dataType, raw.datas, raw.config)
            .parseIntSampleSeries()
            ?.map {
                OxygenData().apply {
                    timeStamp = it.timestamp
                    oxygen = it.value
                }
            }
    }

    fun parserBloodPressureData(hexList: List<ByteArray>?): List<BloodPressureData>? {
        // A blood pressure history record is a pair with no heart rate, unlike the measured
        // triple.
        if (hexList == null) return null
        // data type 5: blood pressure
        return SportDataPacket(5, hexList, DeviceInfo(null))
            .parsePairs()
            ?.map {
                BloodPressureData().apply {
                    timeStamp = it.timestamp
                    // As with the measure triple, first is the systolic value and second the
                    // diastolic value.
                    sbp = it.first
                    dbp = it.second
                }
            }
    }

    fun parserTemperatureData(hexList: List<ByteArray>?): List<TemperatureData>? {
        if (hexList == null) return null
        // data type 17: temperature
        return SportDataPacket(17, hexList, DeviceInfo(null))
            .parseFloatPairs()
            ?.map {
                TemperatureData().apply {
                    timeStamp = it.timestamp
                    // body comes from minValue and wrist from maxValue, the same mapping
                    // parserTemperatureMeasure uses, so both paths fill TemperatureData alike.
                    body = it.minValue
                    wrist = it.maxValue
                }
            }
    }

    fun parserRespiratoryRateData(hexList: List<ByteArray>?): List<RespiratoryRateData>? {
        if (hexList == null) return null
        // data type 6: respiratory rate
        return SportDataPacket(6, hexList, DeviceInfo(null))
            .parseIntSeries()
            ?.map {
                RespiratoryRateData().apply {
                    timeStamp = it.timestamp
                    rate = it.value
                }
            }
    }

    fun parserSportData(hexList: List<ByteArray>?, deviceInfo: DeviceInfo?): List<SportData>? {
        // Sport summaries need the real DeviceInfo, so a null one returns null before any parsing.
        if (hexList == null || deviceInfo == null) return null
        // data type 16: sport
        return SportDataPacket(16, hexList, deviceInfo)
            .parseSummaries()
            ?.map { summary ->
                SportData().apply {
                    timeStamp = summary.timestamp
                    sportType = summary.sportType
                    duration = summary.duration
                    distance = summary.distance
                    calories = summary.calories
                    steps = summary.steps
                    // The safe call keeps items null when a summary has no segments. Otherwise
                    // each segment becomes one SportItem, so two segments give two items.
                    items = summary.segments?.map { segment ->
                        SportItem().apply {
                            duration = segment.duration
                            distance = segment.distance
                            calories = segment.calories
                            steps = segment.steps
                            heartRate = segment.heartRate
                        }
                    }
                }
            }
    }

    fun parserTemperatureMeasure(raw: SyncDataRaw): List<TemperatureData>? {
        return SportDataPacket(raw.dataType, raw.datas, raw.config)
            .parseFloatPairSeries()
            ?.map {
                TemperatureData().apply {
                    timeStamp = it.timestamp
                    body = it.minValue
                    wrist = it.maxValue
                }
            }
    }

    /**
     * Yields a single object rather than a list. The let maps it only when parseTodayTotal
     * returns non-null, so a null result comes back as null.
     */
    fun parserTotalData(hexList: List<ByteArray>?): TodayTotalData? {
        if (hexList == null) return null
        // data type 255: today total
        return SportDataPacket(255, hexList, DeviceInfo(null))
            .parseTodayTotal()
            ?.let { total ->
                TodayTotalData().apply {
                    // The delta fields are copied next to the totals without any arithmetic, so
                    // they hold whatever parseTodayTotal returned.
                    timeStamp = total.timestamp
                    step = total.step
                    distance = total.distance
                    calorie = total.calorie
                    deepSleep = total.deepSleep
                    lightSleep = total.lightSleep
                    heartRate = total.heartRate
                    deltaStep = total.deltaStep
                    deltaDistance = total.deltaDistance
                    deltaCalorie = total.deltaCalorie
                }
            }
    }

    fun parserEcgData(hexList: List<ByteArray>?): EcgData? {
        // The ECG parse can return several records, but only the first becomes the result. Two
        // records yield the first and drop the second, and an empty list yields null through
        // firstOrNull.
        if (hexList == null) return null
        // data type 7: ECG
        return SportDataPacket(7, hexList, DeviceInfo(null))
            .parseIntLists()
            ?.map { raw ->
                EcgData().apply {
                    timeStamp = raw.timestamp
                    // sample takes the record's count field, while items keeps the record's value
                    // list.
                    sample = raw.count
                    items = raw.items
                }
            }?.firstOrNull()
    }

    fun parserPressureMeasure(raw: SyncDataRaw): List<PressureData>? {
        // Measured stress readings use parseIntReadingSeries, and history uses parseIntReadings
        // under type 18; both fill PressureData the same way.
        return SportDataPacket(raw.dataType, raw.datas, raw.config)
            .parseIntReadingSeries()
            ?.map { single ->
                PressureData().apply {
                    timeStamp = single.timestamp
                    pressure = single.value
                }
            }
    }

    fun parserPressureData(hexList: List<ByteArray>?): List<PressureData>? {
        // Type 18 history readings need no device data, so the packet gets DeviceInfo(null).
        if (hexList == null) return null
        // data type 18: pressure
        return SportDataPacket(18, hexList, DeviceInfo(null))
            .parseIntReadings()
            ?.map { reading ->
                PressureData().apply {
                    timeStamp = reading.timestamp
                    pressure = reading.value
                }
            }
    }

    fun parserRespiratoryRateMeasure(raw: SyncDataRaw): List<RespiratoryRateData>? {
        // The measured respiratory rate comes from parseIntSeriesList, while the history in
        // parserRespiratoryRateData uses parseIntSeries under type 6.
        return SportDataPacket(raw.dataType, raw.datas, raw.config)
            .parseIntSeriesList()
            ?.map { series ->
                RespiratoryRateData().apply {
                    timeStamp = series.timestamp
                    rate = series.value
                }
            }
    }

    fun parserGameData(hexList: List<ByteArray>?): List<GameData>? {
        if (hexList == null) return null
        // data type 19: game
        return SportDataPacket(19, hexList, DeviceInfo(null))
            .parseQuads()
            ?.map {
                GameData().apply {
                    timeStamp = it.timestamp
                    // The quad's order is fixed: type, duration, score, then level.
                    type = it.first
                    duration = it.second
                    score = it.third
                    level = it.fourth
                }
            }
    }

}
