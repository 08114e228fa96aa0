package app.device.feature;

import app.device.message.BytesModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Block9Alt extends BytesModel {
    public Block9Alt(@Nullable byte[] bytes) {
        // 9 is the length given to BytesModel. Builder passes the same 9, and copy() wraps its
        // current bytes in a new Block9Alt.
        super(9, bytes);
    }

    public static final class Builder extends BytesModel.BytesHeader {
        public Builder(@Nullable byte[] bytes) {
            super(9, bytes);
        }

        @NotNull
        public final Block9Alt copy() {
            return new Block9Alt(getBytes());
        }
    }
}
