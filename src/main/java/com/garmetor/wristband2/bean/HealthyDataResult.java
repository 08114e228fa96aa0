package com.garmetor.wristband2.bean;

/**
 * One set of live health readings.
 */
public class HealthyDataResult {
    public int heartRate;
    public int oxygen;
    public int diastolicPressure;
    public int systolicPressure;
    public int respiratoryRate;
    public float temperatureWrist;
    public float temperatureBody;
    public int pressure;
}
