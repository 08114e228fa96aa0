package com.garmetor.wristband2.bean.config;

/**
 * Which pages the watch shows, as flag bits.
 */
public class PageConfig extends BlockConfig {

    public PageConfig(byte[] bytes) {
        super(2, bytes);
    }
}
