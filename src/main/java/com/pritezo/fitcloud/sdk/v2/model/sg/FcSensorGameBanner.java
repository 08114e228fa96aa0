/*
 * Holds one sensor game banner entry (image, name, title, priority, position) together with the
 * FcSensorGameInfo it carries, and passes it between Android components as a Parcelable. Writing
 * and reading go field by field in one fixed order, and the nested game is handled by its own
 * Parcelable code.
 */
package com.pritezo.fitcloud.sdk.v2.model.sg;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FcSensorGameBanner implements Parcelable {

    @NotNull
    public final String image;

    @NotNull
    public final String name;

    @NotNull
    public final String title;

    public final int priority;

    public final int position;

    @NotNull
    public final FcSensorGameInfo game;

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the reads in the Parcel constructor. The game is written
     * with writeParcelable, which records its class so that it can be rebuilt on read.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.image);
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeInt(this.priority);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.game, flags);
    }

    /**
     * The null checks reject a null image, name, title or game. A Parcel that yields null for any
     * of them therefore fails here instead of producing a partial banner.
     */
    public FcSensorGameBanner(@NotNull String image, @NotNull String name, @NotNull String title, int priority, int position, @NotNull FcSensorGameInfo game) {
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(game, "game");
        this.image = image;
        this.name = name;
        this.title = title;
        this.priority = priority;
        this.position = position;
        this.game = game;
    }

    public FcSensorGameBanner(@NotNull Parcel parcel) {
        // Reads the fields in write order. FcSensorGameInfo's class loader is passed so that
        // readParcelable can find that class when the parcel is unmarshalled.
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), (FcSensorGameInfo) parcel.readParcelable(FcSensorGameInfo.class.getClassLoader()));
    }

    @NotNull
    public static final FcSensorGameBannerCreator CREATOR = new FcSensorGameBanner.FcSensorGameBannerCreator((DefaultConstructorMarker) null);

    public static final class FcSensorGameBannerCreator implements Creator<FcSensorGameBanner> {
        @NotNull
        public FcSensorGameBanner createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new FcSensorGameBanner(parcel);
        }

        @NotNull
        public FcSensorGameBanner[] newArray(int size) {
            return new FcSensorGameBanner[size];
        }

        public FcSensorGameBannerCreator() {
        }

        public FcSensorGameBannerCreator(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
