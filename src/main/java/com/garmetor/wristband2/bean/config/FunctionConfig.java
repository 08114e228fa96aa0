package com.garmetor.wristband2.bean.config;

/**
 * Watch functions as flag bits: 0 right hand, 1 unused, 2 12-hour clock, 3 imperial units, 4 Fahrenheit, 6 dial as background.
 */
public class FunctionConfig extends BlockConfig {

    public FunctionConfig(byte[] bytes) {
        super(2, bytes);
    }

    public void setFlagEnable(int flag, boolean enable) {
        flag(flag, enable);
    }
}
