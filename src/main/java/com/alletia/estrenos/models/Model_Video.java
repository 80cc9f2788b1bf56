/*
 * Holds one video linked to a movie by idMovie, with a title, URL, type, duration and a new-movie
 * flag, and can be passed through an Android Parcel. The flag is kept as an int: 1 or 0 when set
 * through the constructor or setNewMovie, and read back as a boolean by isNewMovie. The Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package com.alletia.estrenos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_Video extends BasicEstrenosResult implements Parcelable {

    private int id;
    private int idMovie;
    private String strTitle;
    private String strUrlVideo;
    private String strType;
    private int duration;
    /**
     * Stored as an int instead of a boolean; see isNewMovie for how it is read.
     */
    private int newMovie;

    public Model_Video() {
    }

    /**
     * Duration is not one of the arguments, so it stays 0 until setDuration is called.
     */
    public Model_Video(int id, int idMovie, String strTitle, String strUrlVideo, String strType, boolean newMovie) {
        this.id = id;
        this.idMovie = idMovie;
        this.strTitle = strTitle;
        this.strUrlVideo = strUrlVideo;
        this.strType = strType;
        this.newMovie = newMovie ? 1 : 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdMovie() {
        return idMovie;
    }

    public void setIdMovie(int idMovie) {
        this.idMovie = idMovie;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getUrlVideo() {
        return strUrlVideo;
    }

    public void setUrlVideo(String strUrlVideo) {
        this.strUrlVideo = strUrlVideo;
    }

    public String getType() {
        return strType;
    }

    public void setType(String strType) {
        this.strType = strType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNewMovie() {
        // Only exactly 1 counts as true, so a Parcel carrying any other int reads back as false.
        return newMovie == 1;
    }

    public void setNewMovie(boolean newMovie) {
        this.newMovie = newMovie ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.idMovie);
        dest.writeString(this.strTitle);
        dest.writeString(this.strUrlVideo);
        dest.writeString(this.strType);
        dest.writeInt(this.duration);
        // The raw int is written and read without conversion, so the value comes back unchanged.
        dest.writeInt(this.newMovie);
    }

    private Model_Video(Parcel in) {
        this.id = in.readInt();
        this.idMovie = in.readInt();
        this.strTitle = in.readString();
        this.strUrlVideo = in.readString();
        this.strType = in.readString();
        this.duration = in.readInt();
        this.newMovie = in.readInt();
    }

    public static final Parcelable.Creator<Model_Video> CREATOR = new Parcelable.Creator<Model_Video>() {
        @Override
        public Model_Video createFromParcel(Parcel source) {
            return new Model_Video(source);
        }

        @Override
        public Model_Video[] newArray(int size) {
            return new Model_Video[size];
        }
    };
}
