/*
 * Describes a dial outline as a kind flag (0 for rectangle, 1 for round), a width, a height and a
 * corners value, and passes it between Android components as a Parcelable. The companion builds
 * shapes: createRect and createCircle set the kind flag, and fromPresetIndex maps an index from 0
 * to 31 to a fixed size table and then gives non-square rectangles rounded corners. Equality and
 * hashing cover all four fields, including the mutable corners.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings.dial;

import android.os.Parcel;
import android.os.Parcelable;

import sport.health.data.HashUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcShape implements Parcelable {

    /**
     * 0 means rectangle and 1 means round, as isRectangle and isRound test; any other value is
     * neither.
     */
    public final int shape;

    public final int width;

    public final int height;

    /**
     * This is the only mutable field. Because equals and hashCode read it, changing it while the
     * shape is a key in a hash-based set or map leaves that entry in the wrong bucket.
     */
    public int corners;

    public static final FcShapeCompanion Companion = new FcShapeCompanion(null);

    /**
     * Compares the fields in the order shape, width, height, corners and returns false at the
     * first difference, so two shapes are equal only when all four match.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FcShape)) {
            return false;
        } else {
            FcShape that = (FcShape) other;
            if (this.shape != that.shape) {
                return false;
            } else if (this.width != that.width) {
                return false;
            } else if (this.height != that.height) {
                return false;
            } else {
                return this.corners == that.corners;
            }
        }
    }

    /**
     * Starts from shape times 31, folds in width and then height through HashUtil.combineHash with
     * multiplier 31, and finally adds corners. The hash therefore uses the same four fields that
     * equals compares.
     */
    public int hashCode() {
        int result = this.shape;
        int hash = HashUtil.combineHash(this.width, result * 31, 31);
        hash = HashUtil.combineHash(this.height, hash, 31);
        return hash + this.corners;
    }

    @NotNull
    public String toString() {
        return "FcShape(shape=" + this.shape + ", width=" + this.width + ", height=" + this.height + ", corners=" + this.corners + ')';
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getCorners() {
        return this.corners;
    }

    /**
     * Mutates the shape in place; see the note on corners about hashing.
     */
    public final void setCorners(int corners) {
        this.corners = corners;
    }

    public final boolean isRound() {
        return this.shape == 1;
    }

    public final boolean isRectangle() {
        return this.shape == 0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four ints in the order shape, width, height, corners. The Parcel constructor
     * reads them back in that same order, so both must change together.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.shape);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.corners);
    }

    public FcShape(final int shape, int width, int height, int corners) {
        this.shape = shape;
        this.width = width;
        this.height = height;
        this.corners = corners;
    }

    /**
     * Relies on Java evaluating arguments left to right, so the four readInt calls match the write
     * order in writeToParcel.
     */
    public FcShape(@NotNull Parcel parcel) {
        this(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    /**
     * Android's Parcelable contract requires this static field, because unmarshalling code looks
     * it up to rebuild FcShape objects.
     */
    public static final Creator<FcShape> CREATOR = new Creator<FcShape>() {
        @Override
        @NotNull
        public FcShape createFromParcel(@NotNull Parcel parcel) {
            return new FcShape(parcel);
        }

        @Override
        @NotNull
        public FcShape[] newArray(int size) {
            return new FcShape[size];
        }
    };

    public static final class FcShapeCompanion {
        @NotNull
        public final FcShape createCircle(int size) {
            // Uses size for both width and height and sets corners to 0; for example,
            // createCircle(240) gives shape 1 at 240 by 240.
            return new FcShape(1, size, size, 0);
        }

        @Nullable
        public final FcShape fromPresetIndex(int index) {
            // An index outside 0 to 31 returns null before the table is consulted.
            boolean inRange = false;
            if (index >= 0 && index < 32) {
                inRange = true;
            }

            if (!inRange) {
                return null;
            } else {
                FcShape preset;
                switch (index) {
                    case 0:
                        preset = this.createRect(240, 240, 0);
                        break;
                    case 1:
                        preset = this.createCircle(240);
                        break;
                    case 2:
                        preset = this.createRect(320, 320, 0);
                        break;
                    case 3:
                        preset = this.createCircle(360);
                        break;
                    case 4:
                        preset = this.createRect(320, 385, 0);
                        break;
                    case 5:
                        preset = this.createRect(320, 360, 0);
                        break;
                    case 6:
                        preset = this.createRect(240, 284, 0);
                        break;
                    case 7:
                        preset = this.createRect(240, 280, 0);
                        break;
                    case 8:
                        preset = this.createRect(348, 442, 0);
                        break;
                    case 9:
                        preset = this.createRect(280, 240, 0);
                        break;
                    case 10:
                        preset = this.createRect(200, 320, 0);
                        break;
                    case 11:
                        preset = this.createRect(368, 448, 0);
                        break;
                    case 12:
                        preset = this.createRect(320, 390, 0);
                        break;
                    case 13:
                        preset = this.createRect(172, 320, 0);
                        break;
                    case 14:
                        preset = this.createCircle(454);
                        break;
                    case 15:
                        preset = this.createRect(128, 220, 0);
                        break;
                    case 16:
                        preset = this.createRect(160, 80, 0);
                        break;
                    case 17:
                        preset = this.createRect(128, 128, 0);
                        break;
                    case 18:
                        preset = this.createRect(167, 320, 0);
                        break;
                    case 19:
                        preset = this.createRect(80, 160, 0);
                        break;
                    case 20:
                        preset = this.createRect(320, 380, 0);
                        break;
                    case 21:
                        preset = this.createRect(240, 286, 0);
                        break;
                    case 22:
                        preset = this.createCircle(466);
                        break;
                    case 23:
                        preset = this.createRect(240, 296, 0);
                        break;
                    case 24:
                        preset = this.createRect(410, 502, 0);
                        break;
                    case 25:
                        preset = this.createCircle(416);
                        break;
                    case 26:
                        preset = this.createRect(240, 288, 0);
                        break;
                    case 27:
                        preset = this.createCircle(340);
                        break;
                    case 28:
                        preset = this.createRect(228, 460, 0);
                        break;
                    case 29:
                        preset = this.createCircle(390);
                        break;
                    case 30:
                        preset = this.createRect(390, 450, 0);
                        break;
                    case 31:
                        preset = this.createRect(286, 240, 0);
                        break;
                    default:
                        preset = null;
                }

                // Each switch case builds a fresh FcShape, so the setCorners call below changes no
                // shared instance.
                FcShape shape = preset;
                // Non-square rectangles get rounded corners
                if (shape != null && shape.isRectangle() && shape.getWidth() != shape.getHeight()) {
                    // Index 13 (172 by 320) is the only preset that gets 18. Others, such as index
                    // 4 (320 by 385), get 48, while squares like index 0 (240 by 240) and all
                    // circles keep 0.
                    shape.setCorners(index == 13 ? 18 : 48);
                }

                return shape;
            }
        }

        @NotNull
        public final FcShape createRect(int width, int height, int corners) {
            // Stores kind flag 0 and passes corners through unchanged. fromPresetIndex always
            // passes 0 here and may set corners afterwards.
            return new FcShape(0, width, height, corners);
        }

        public FcShapeCompanion() {
        }

        public FcShapeCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
