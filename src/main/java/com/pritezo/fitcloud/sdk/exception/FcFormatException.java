package com.pritezo.fitcloud.sdk.exception;

import app.data.packet.Packet;

/**
 * A reply whose payload is too short or malformed for its decoder; the message names the packet.
 */
public class FcFormatException extends FcException {

    public FcFormatException(Packet packet) {
        super("Format error: " + packet);
    }
}
