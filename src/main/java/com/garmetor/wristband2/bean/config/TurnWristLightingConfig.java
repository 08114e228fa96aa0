package com.garmetor.wristband2.bean.config;

/**
 * Screen on when the wrist turns: [flags: bit 0 on][start:2][end:2]...
 */
public class TurnWristLightingConfig extends BlockConfig {

    public TurnWristLightingConfig(byte[] bytes) {
        super(9, bytes);
    }

    public void setEnable(boolean enable) {
        bit(0, 0, enable);
    }

    public void setStart(int start) {
        u16(1, start);
    }

    public void setEnd(int end) {
        u16(3, end);
    }
}
