package com.garmetor.wristband2.bean.config;

import app.util.ByteWriter;

import java.util.Arrays;

/**
 * A watch setting kept as the bytes of one configuration block. Numbers are big-endian; times
 * are minutes of the day. Flag bits count from the lowest bit of the last byte.
 */
abstract class BlockConfig {
    final byte[] bytes;

    BlockConfig(int size, byte[] bytes) {
        this.bytes = bytes == null ? new byte[size] : Arrays.copyOf(bytes, size);
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    final int u16(int offset) {
        return (bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF);
    }

    final void u16(int offset, int value) {
        bytes[offset] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) value;
    }

    final boolean bit(int offset, int bit) {
        return (bytes[offset] & (1 << bit)) != 0;
    }

    final void bit(int offset, int bit, boolean on) {
        bytes[offset] = (byte) (on ? bytes[offset] | (1 << bit) : bytes[offset] & ~(1 << bit));
    }

    final boolean flag(int flag) {
        return ByteWriter.isBitSet(bytes, bytes.length - 1, flag);
    }

    final void flag(int flag, boolean on) {
        ByteWriter.setBit(bytes, bytes.length - 1, flag, on);
    }
}
