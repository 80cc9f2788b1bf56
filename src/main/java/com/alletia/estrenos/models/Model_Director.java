/*
 * Parcelable director of an id and a name, with getters only; an instance from the no-argument
 * constructor stays at id 0 and a null name unless read back from a parcel.
 */
package com.alletia.estrenos.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The director of a movie, as the phone sends it: JSON object "director" {"id", "strName"}.
 */
public class Model_Director implements Parcelable {

    private int id;
    private String strName;

    public Model_Director() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return strName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, then the name; the Parcel constructor reads them in this same order, so
        // any change must be made in both.
        dest.writeInt(this.id);
        dest.writeString(this.strName);
    }

    /**
     * Private, so a parcel is turned back into an instance only through CREATOR.
     */
    private Model_Director(Parcel in) {
        this.id = in.readInt();
        this.strName = in.readString();
    }

    public static final Parcelable.Creator<Model_Director> CREATOR = new Parcelable.Creator<Model_Director>() {
        @Override
        public Model_Director createFromParcel(Parcel source) {
            return new Model_Director(source);
        }

        @Override
        public Model_Director[] newArray(int size) {
            return new Model_Director[size];
        }
    };
}
