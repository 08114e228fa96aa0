package com.garmetor.wristband2.bean.config;

/**
 * Watch functions as flag bits: 0 left hand, 1 unused, 2 imperial units, 3 do not disturb, 4 window, 6 dial as background.
 */
public class FunctionConfig extends BlockConfig {

    public FunctionConfig(byte[] bytes) {
        super(2, bytes);
    }

    public void setFlagEnable(int flag, boolean enable) {
        flag(flag, enable);
    }
}
