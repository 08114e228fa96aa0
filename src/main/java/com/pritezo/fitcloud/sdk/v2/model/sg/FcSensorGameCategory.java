/*
 * Groups sensor games under a category id and name, and makes the group Parcelable by storing the
 * games as a typed list of FcSensorGameInfo.
 */
package com.pritezo.fitcloud.sdk.v2.model.sg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FcSensorGameCategory implements Parcelable {

    public final int categoryId;

    @NotNull
    public final String name;

    @NotNull
    public final List<FcSensorGameInfo> games;

    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes the list length and then each game through its own writeToParcel,
     * without class names, so the reader must supply the matching CREATOR.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.categoryId);
        parcel.writeString(this.name);
        parcel.writeTypedList(this.games);
    }

    /**
     * name and games must not be null, and the list reference is stored as passed.
     */
    public FcSensorGameCategory(int categoryId, @NotNull String name, @NotNull List<FcSensorGameInfo> games) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(games, "games");
        this.categoryId = categoryId;
        this.name = name;
        this.games = games;
    }

    public FcSensorGameCategory(@NotNull Parcel parcel) {
        // createTypedArrayList pairs with writeTypedList and uses FcSensorGameInfo.CREATOR to
        // rebuild each element in the written order. The name read is checked for null by the
        // constructor, just as on direct creation.
        this(parcel.readInt(), parcel.readString(), parcel.createTypedArrayList(FcSensorGameInfo.CREATOR));
    }

    @NotNull
    public static final FcSensorGameCategoryCreator CREATOR = new FcSensorGameCategory.FcSensorGameCategoryCreator((DefaultConstructorMarker) null);

    public static final class FcSensorGameCategoryCreator implements Creator<FcSensorGameCategory> {
        @NotNull
        public FcSensorGameCategory createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new FcSensorGameCategory(parcel);
        }

        @NotNull
        public FcSensorGameCategory[] newArray(int size) {
            return new FcSensorGameCategory[size];
        }

        public FcSensorGameCategoryCreator() {
        }

        public FcSensorGameCategoryCreator(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
