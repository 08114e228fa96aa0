/*
 * Describes one sensor game with ids, texts, media links, price, sort order, status and payment
 * data, and makes it Parcelable so that it can travel inside FcSensorGameBanner and
 * FcSensorGameCategory. The fourteen fields are written and read in one fixed order. The three
 * nullable link fields pass through as null, while the other strings are checked.
 */
package com.pritezo.fitcloud.sdk.v2.model.sg;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcSensorGameInfo implements Parcelable {

    public final int gameId;

    @NotNull
    public final String name;

    @NotNull
    public final String title;

    @NotNull
    public final String details;

    @Nullable
    public final String coverUrl;

    public final int type;

    @NotNull
    public final String resourceUrl;

    @Nullable
    public final String videoUrl;

    @Nullable
    public final String iconUrl;

    public final int price;

    public final int sortOrder;

    public final int status;

    public final boolean isPaid;

    /**
     * Kept as a String rather than a number, and written and read as text with no parsing here.
     */
    @NotNull
    public final String payMoney;

    public int describeContents() {
        return 0;
    }

    /**
     * The writes must match the reads in the Parcel constructor one for one, so adding a field
     * means inserting it at the same position in both.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.gameId);
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeString(this.details);
        parcel.writeString(this.coverUrl);
        parcel.writeInt(this.type);
        parcel.writeString(this.resourceUrl);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.iconUrl);
        parcel.writeInt(this.price);
        parcel.writeInt(this.sortOrder);
        parcel.writeInt(this.status);
        // isPaid is written as a byte, 1 for true and 0 for false, and read back as true for any
        // non-zero byte.
        parcel.writeByte((byte)(this.isPaid ? 1 : 0));
        parcel.writeString(this.payMoney);
    }

    /**
     * Null checks cover name, title, details, resourceUrl and payMoney. coverUrl, videoUrl and
     * iconUrl may be null, and the int fields get no range checks.
     */
    public FcSensorGameInfo(int gameId, @NotNull String name, @NotNull String title, @NotNull String details, @Nullable String coverUrl, int type, @NotNull String resourceUrl, @Nullable String videoUrl, @Nullable String iconUrl, int price, int sortOrder, int status, boolean isPaid, @NotNull String payMoney) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(details, "details");
        Intrinsics.checkNotNullParameter(resourceUrl, "resourceUrl");
        Intrinsics.checkNotNullParameter(payMoney, "payMoney");
        this.gameId = gameId;
        this.name = name;
        this.title = title;
        this.details = details;
        this.coverUrl = coverUrl;
        this.type = type;
        this.resourceUrl = resourceUrl;
        this.videoUrl = videoUrl;
        this.iconUrl = iconUrl;
        this.price = price;
        this.sortOrder = sortOrder;
        this.status = status;
        this.isPaid = isPaid;
        this.payMoney = payMoney;
    }

    public FcSensorGameInfo(@NotNull Parcel parcel) {
        // Arguments are evaluated left to right, so the reads line up with writeToParcel. A null
        // read for any checked string makes the constructor throw.
        this(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readByte() != 0, parcel.readString());
    }

    @NotNull
    public static final FcSensorGameInfoCreator CREATOR = new FcSensorGameInfo.FcSensorGameInfoCreator((DefaultConstructorMarker) null);

    public static final class FcSensorGameInfoCreator implements Creator<FcSensorGameInfo> {
        @NotNull
        public FcSensorGameInfo createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new FcSensorGameInfo(parcel);
        }

        @NotNull
        public FcSensorGameInfo[] newArray(int size) {
            return new FcSensorGameInfo[size];
        }

        public FcSensorGameInfoCreator() {
        }

        public FcSensorGameInfoCreator(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
