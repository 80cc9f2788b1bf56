/*
 * Holds one movie and moves it through an Android Parcel. It carries list fields (title, poster
 * and backdrop URLs, rating, date), fuller detail (director, genres, duration, HTML synopsis,
 * cast, images, share URL, video flag) and a position in each of four listings. Listing membership
 * is stored as four int orders, set by setTypeOrder and tested by getIsFromType, both keyed on the
 * private API type strings. Several getters create an empty object or list when the field is null;
 * getDirector does not keep the one it creates. equals and hashCode cover only the list fields and
 * the four orders.
 */
package com.alletia.estrenos.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alletia.estrenos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase de lista de peliculas
 */
public class Model_Movie extends BasicEstrenosResult implements Parcelable {

    //Notification
    public static final String TYPE_YEARLY_PUSH = "proximament";
    /**
     * These push strings differ from the API strings below, so passing one of them to setTypeOrder
     * or getIsFromType matches no case.
     */
    public static final String TYPE_NEWRELEASES_PUSH = "estrenos";
    public static final String TYPE_NOWPLAYING_PUSH = "encartell";
    public static final String TYPE_HOME_PUSH = "dvd";
    //Api peticiones
    private static final String TYPE_NOWPLAYING = "nowplaying";
    private static final String TYPE_NEWRELEASES = "newreleases";
    private static final String TYPE_YEARLY = "yearly";
    private static final String TYPE_HOME = "home";

    private int id;
    private String strTitle;
    private String strUrlBackdrop;
    private String strUrlPoster;
    private String strUrlPosterThumb;
    private int idRate;
    private String strRate;
    private String strDate;
    private Model_Director director;
    private Model_Genre genre;
    private int duration;
    private List<Model_Genre> arrayGenre;
    private String strHtmlSynopsis;
    private List<Model_Cast> arrayCast;
    private List<Model_Image> arrayImg;
    private String strUrlShare;
    private boolean hasVideos;

    /**
     * Position of the movie in each listing. A value above 0 marks the movie as part of that
     * listing.
     */
    private int yearly, newrelease, home, nowplaying;

    public Model_Movie(){
    }

    /**
     * Fills only the id, title and backdrop; every other field keeps its Java default until set.
     */
    public Model_Movie(int id, String strTitle, String strUrlBackdrop){
        this.id = id;
        this.strTitle = strTitle;
        this.strUrlBackdrop = strUrlBackdrop;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return strTitle;
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getUrlBackdrop() {
        return strUrlBackdrop;
    }

    public void setUrlBackdrop(String strUrlBackdrop) {
        this.strUrlBackdrop = strUrlBackdrop;
    }

    public String getUrlPosterThumb() {
        return strUrlPosterThumb;
    }

    public void setUrlPosterThumb(String strUrlPosterThumb) {
        this.strUrlPosterThumb = strUrlPosterThumb;
    }

    public String getUrlPoster() {
        return strUrlPoster;
    }

    public void setUrlPoster(String strUrlPoster) {
        this.strUrlPoster = strUrlPoster;
    }

    public int getIdRate() {
        return idRate;
    }

    public void setIdRate(int idRate) {
        this.idRate = idRate;
    }

    public String getStrRate() {
        return strRate;
    }

    public void setStrRate(String strRate) {
        this.strRate = strRate;
    }

    public String getDate() {
        return strDate;
    }

    public void setDate(String strDate) {
        this.strDate = strDate;
    }

    public boolean isHasVideos() {
        return hasVideos;
    }

    public void setHasVideos(boolean hasVideos) {
        this.hasVideos = hasVideos;
    }

    public Model_Director getDirector() {
        // When no director is set, a fresh empty instance is returned on each call and not stored,
        // so changes made to it are lost.
        return director == null ? new Model_Director() : director;
    }

    public void setDirector(Model_Director director) {
        this.director = director;
    }

    public Model_Genre getGenre() {
        // Unlike getDirector, the created genre is stored, so later calls return the same object
        // and keep changes made to it.
        if (this.genre == null) {
            this.genre = new Model_Genre();
        }
        return genre;
    }

    public void setGenre(Model_Genre genre) {
        this.genre = genre;
    }

    private int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private List<Model_Genre> getArrayGenre() {
        if (this.arrayGenre == null) {
            this.arrayGenre = new ArrayList<>();
        }
        return arrayGenre;
    }

    public void setArrayGenre(List<Model_Genre> arrayGenre) {
        this.arrayGenre = arrayGenre;
    }

    private String getSynopsis() {
        return strHtmlSynopsis;
    }

    public void setSynopsis(String strSynopsis) {
        this.strHtmlSynopsis = strSynopsis;
    }

    /**
     * The list is created and stored here, so addDirector can append to it and toString can count
     * it without a null check.
     */
    private List<Model_Cast> getArrayCast() {
        if (this.arrayCast == null) {
            this.arrayCast = new ArrayList<>();
        }
        return arrayCast;
    }

    public void setArrayCast(List<Model_Cast> _arrayCast) {
        // The previous list is cleared in place before it is replaced, so any other holder of that
        // list sees it empty. The same list passed back in is kept as it is.
        if(arrayCast!= null && arrayCast != _arrayCast && !arrayCast.isEmpty()){
            arrayCast.clear();
        }
        this.arrayCast = _arrayCast;
    }

    /**
     * The given list is stored as it is, and getArrayImg hands back that same list, so the caller
     * and this model see each other's changes.
     */
    public void setArrayImg(ArrayList<Model_Image> arrayImg) {
        this.arrayImg = arrayImg;
    }

    public List<Model_Image> getArrayImg() {
        if (this.arrayImg == null) {
            this.arrayImg = new ArrayList<>();
        }
        return arrayImg;
    }

    public String getUrlShare() {
        return strUrlShare;
    }

    public void setUrlShare(String strUrlShare) {
        this.strUrlShare = strUrlShare;
    }

    private int getNowplaying() {
        return nowplaying;
    }

    private void setNowplaying(int nowplaying) {
        this.nowplaying = nowplaying;
    }

    private int getHome() {
        return home;
    }

    private void setHome(int home) {
        this.home = home;
    }

    private int getNewrelease() {
        return newrelease;
    }

    private void setNewrelease(int newrelease) {
        this.newrelease = newrelease;
    }

    private int getYearly() {
        return yearly;
    }

    private void setYearly(int yearly) {
        this.yearly = yearly;
    }

    /*
    Override methods
     */

    @Override
    public String toString() {
        // Calling toString creates and stores empty cast and genre lists when they were null. It
        // prints counts and the synopsis length, not their contents.
        return "Model_Movie{" +
                "id=" + id +
                ", strTitle='" + strTitle + '\'' +
                ", strDate='" + strDate + '\'' +
                ", cast='" + getArrayCast().size() + '\'' +
                ", genres='" + getArrayGenre().size() + '\'' +
                ", synopsis='" + (TextUtils.isEmpty(getSynopsis()) ? 0 : getSynopsis().length()) + '\'' +
                ", duration='" + getDuration() + '\'' +
                '}';
    }

    /*
    Methods
     */

    public void setTypeOrder(String type, int order) {
        // Only the four API type strings are handled. Any other string, including the push types,
        // stores nothing, and a null type throws NullPointerException from the String switch.
        // Example: setTypeOrder("newreleases", 3) sets newrelease to 3, after which
        // getIsFromType("newreleases") returns true.
        switch (type) {
            case TYPE_YEARLY:
                setYearly(order);
                break;
            case TYPE_NEWRELEASES:
                setNewrelease(order);
                break;
            case TYPE_HOME:
                setHome(order);
                break;
            case TYPE_NOWPLAYING:
                setNowplaying(order);
                break;
        }
    }

    public boolean getIsFromType(String type) {
        // Membership means an order above 0, so an order of 0 or below counts as absent. Unknown
        // types fall through to 0 and return false.
        return getTypeOrder(type) > 0;
    }

    private int getTypeOrder(String type) {
        int order = 0;
        switch (type) {
            case TYPE_YEARLY:
                order = getYearly();
                break;
            case TYPE_NEWRELEASES:
                order = getNewrelease();
                break;
            case TYPE_HOME:
                order = getHome();
                break;
            case TYPE_NOWPLAYING:
                order = getNowplaying();
                break;
        }
        return order;
    }

    /**
     * Appends the director to the end of the cast list when the director has a non-empty name. The
     * new entry's character is the localized director role. Nothing checks for an existing entry,
     * so each call adds another one.
     */
    public void addDirector(Context context) {
        if (!TextUtils.isEmpty(getDirector().getName())) {
            String directorStr = context.getString(R.string.rol_director);
            Model_Cast cast = new Model_Cast();
            cast.setId(getDirector().getId());
            cast.setCharacter(directorStr);
            cast.setName(getDirector().getName());
            getArrayCast().add(cast);
        }
    }

    // Returns if this model contains full info
    public boolean hasCachedData(){
        // Either a duration above 0 or a non-empty synopsis is enough. Example: duration 0 and a
        // null synopsis give false; duration 0 with any synopsis text gives true.
        return duration > 0 || !TextUtils.isEmpty(getSynopsis());
    }

    /*
    Parcelable
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the Parcel format read back by the private constructor, so both must
        // change together.
        dest.writeInt(this.id);
        dest.writeString(this.strTitle);
        dest.writeString(this.strUrlBackdrop);
        dest.writeString(this.strUrlPoster);
        dest.writeString(this.strUrlPosterThumb);
        dest.writeInt(this.idRate);
        dest.writeString(this.strRate);
        dest.writeString(this.strDate);
        dest.writeParcelable(this.director, flags);
        dest.writeParcelable(this.genre, flags);
        dest.writeInt(this.duration);
        dest.writeTypedList(this.arrayGenre);
        dest.writeString(this.strHtmlSynopsis);
        // Cast uses writeList, which records each element's class, while genres and images use
        // typed lists that are read back with their CREATORs. The reading side must use the
        // matching call.
        dest.writeList(this.arrayCast);
        dest.writeTypedList(this.arrayImg);
        dest.writeString(this.strUrlShare);
        // The boolean is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.hasVideos ? (byte) 1 : (byte) 0);
        dest.writeInt(this.yearly);
        dest.writeInt(this.newrelease);
        dest.writeInt(this.home);
        dest.writeInt(this.nowplaying);
    }

    private Model_Movie(Parcel in) {
        this.id = in.readInt();
        this.strTitle = in.readString();
        this.strUrlBackdrop = in.readString();
        this.strUrlPoster = in.readString();
        this.strUrlPosterThumb = in.readString();
        this.idRate = in.readInt();
        this.strRate = in.readString();
        this.strDate = in.readString();
        this.director = in.readParcelable(Model_Director.class.getClassLoader());
        this.genre = in.readParcelable(Model_Genre.class.getClassLoader());
        this.duration = in.readInt();
        this.arrayGenre = in.createTypedArrayList(Model_Genre.CREATOR);
        this.strHtmlSynopsis = in.readString();
        // readList fills an existing list, so an empty ArrayList has to be created first.
        this.arrayCast = new ArrayList<>();
        in.readList(this.arrayCast, Model_Cast.class.getClassLoader());
        this.arrayImg = in.createTypedArrayList(Model_Image.CREATOR);
        this.strUrlShare = in.readString();
        // Any non-zero byte reads back as true.
        this.hasVideos = in.readByte() != 0;
        this.yearly = in.readInt();
        this.newrelease = in.readInt();
        this.home = in.readInt();
        this.nowplaying = in.readInt();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // Model_Movie.
        if (o == null || getClass() != o.getClass()) return false;

        Model_Movie that = (Model_Movie) o;

        // Only the id, the rating id, the four listing orders, the title, the three image URLs and
        // the date are compared. Two movies that differ only in synopsis, cast, duration or other
        // detail fields are equal.
        if (id != that.id) return false;
        if (idRate != that.idRate) return false;
        if (yearly != that.yearly) return false;
        if (newrelease != that.newrelease) return false;
        if (home != that.home) return false;
        if (nowplaying != that.nowplaying) return false;
        if (strTitle != null ? !strTitle.equals(that.strTitle) : that.strTitle != null)
            return false;
        if (strUrlBackdrop != null ? !strUrlBackdrop.equals(that.strUrlBackdrop) : that.strUrlBackdrop != null)
            return false;
        if (strUrlPoster != null ? !strUrlPoster.equals(that.strUrlPoster) : that.strUrlPoster != null)
            return false;
        if (strUrlPosterThumb != null ? !strUrlPosterThumb.equals(that.strUrlPosterThumb) : that.strUrlPosterThumb != null)
            return false;
        return strDate != null ? strDate.equals(that.strDate) : that.strDate == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, folding each one in by multiplying by 31, so equal
        // movies get equal hashes.
        int result = id;
        result = 31 * result + (strTitle != null ? strTitle.hashCode() : 0);
        result = 31 * result + (strUrlBackdrop != null ? strUrlBackdrop.hashCode() : 0);
        result = 31 * result + (strUrlPoster != null ? strUrlPoster.hashCode() : 0);
        result = 31 * result + (strUrlPosterThumb != null ? strUrlPosterThumb.hashCode() : 0);
        result = 31 * result + idRate;
        result = 31 * result + (strDate != null ? strDate.hashCode() : 0);
        result = 31 * result + yearly;
        result = 31 * result + newrelease;
        result = 31 * result + home;
        result = 31 * result + nowplaying;
        return result;
    }

    public static final Parcelable.Creator<Model_Movie> CREATOR = new Parcelable.Creator<Model_Movie>() {
        @Override
        public Model_Movie createFromParcel(Parcel source) {
            return new Model_Movie(source);
        }

        @Override
        public Model_Movie[] newArray(int size) {
            return new Model_Movie[size];
        }
    };
}
