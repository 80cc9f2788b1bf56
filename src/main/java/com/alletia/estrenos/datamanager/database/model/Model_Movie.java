/*
 * Holds one movie both as a database row and as a Parcelable, along with its sort position in the
 * home, newreleases, nowplaying, yearly and edition lists. Writing works through pairs of
 * builders: getFields or getAllFields produce a comma-separated column list, and
 * getValuesUpdateShort or getValuesUpdateLong produce the string values in that same order, so
 * each pair must be called with matching flags. Reading works through the Cursor constructor,
 * which fills whatever columns the query returned, matched by name. Director and genre are stored
 * by id only, and updateDirector and updateGenre fill in their names from lookup maps.
 */
package com.alletia.estrenos.datamanager.database.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletia.estrenos.R;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Model_Movie extends BasicEstrenosResult implements Parcelable {
    /**
     * Atributos
     */
    public static final String FIELD_ID = "id";
    /**
     * These column names are shared by the SQL strings, the switch in the Cursor constructor and
     * the column builders. The list-position names also match the _type keys of setTypeOrder and
     * getTypeOrder, because getFields appends _type itself as a column name.
     */
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_URL_BACKDROP = "urlBackdrop";
    private static final String FIELD_URL_POSTER = "urlPoster";
    private static final String FIELD_URL_POSTER_THUMB = "urlPosterThumb";
    private static final String FIELD_IDRATE = "idRate";
    private static final String FIELD_STRRATE = "strRate";
    private static final String FIELD_DATE = "strDate";
    private static final String FIELD_DIRECTOR = "director";
    private static final String FIELD_GENRE = "genre";
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_SYNOPSIS = "synopsis";
    private static final String FIELD_IMAGES = "images";
    private static final String FIELD_URL_SHARE = "urlShare";
    private static final String FIELD_HAS_VIDEOS = "hasVideos";
    /**
     * The values "newreleases", "yearly", "home", "nowplaying" and "edition" equal the string
     * cases in setTypeOrder and getTypeOrder. Renaming one without the other breaks the column
     * that getFields adds for _type.
     */
    private static final String FIELD_NEWRELEASE = "newreleases";
    private static final String FIELD_YEARLY = "yearly";
    private static final String FIELD_HOME = "home";
    private static final String FIELD_NOWPLAYING = "nowplaying";
    public static final String FIELD_EDITION = "edition";
    private static final String FIELD_RATE = "rate";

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
    // Política de orden
    private int newrelease;
    private int yearly;
    private int home;
    private int nowplaying;
    private int edition;
    /**
     * Rate starts at -1 and keeps that value until setRate or a rate column sets it. A movie read
     * through a query without rate therefore reports -1, and the value builders write "-1.0".
     */
    private double rate = -1;

    /**
     * This list leaves out the home, newreleases, nowplaying and yearly columns but keeps edition
     * and rate. A query using it fills every scalar field except those four positions, which stay
     * 0.
     */
    public static final String SQL_ALL_FIELDS = FIELD_ID
            + "," + FIELD_TITLE
            + "," + FIELD_URL_BACKDROP
            + "," + FIELD_URL_POSTER
            + "," + FIELD_URL_POSTER_THUMB
            + "," + FIELD_IDRATE
            + "," + FIELD_STRRATE
            + "," + FIELD_DATE
            + "," + FIELD_DIRECTOR
            + "," + FIELD_GENRE
            + "," + FIELD_DURATION
            + "," + FIELD_SYNOPSIS
            + "," + FIELD_IMAGES
            + "," + FIELD_URL_SHARE
            + "," + FIELD_HAS_VIDEOS
            + "," + FIELD_EDITION
            + "," + FIELD_RATE;
    /**
     * The table definition declares every list-position column, unlike SQL_ALL_FIELDS. The id
     * column is the integer primary key.
     */
    public static final String SQL_CREATE_FIELDS = FIELD_ID + " INTEGER PRIMARY KEY ASC,"
            + FIELD_TITLE + " TEXT,"
            + FIELD_URL_BACKDROP + " TEXT,"
            + FIELD_URL_POSTER + " TEXT,"
            + FIELD_URL_POSTER_THUMB + " TEXT,"
            + FIELD_IDRATE + " INTEGER,"
            + FIELD_STRRATE + " INTEGER,"
            + FIELD_DATE + " TEXT,"
            + FIELD_DIRECTOR + " INTEGER,"
            + FIELD_GENRE + " INTEGER,"
            + FIELD_DURATION + " INTEGER,"
            + FIELD_SYNOPSIS + " TEXT,"
            + FIELD_IMAGES + " TEXT,"
            + FIELD_URL_SHARE + " TEXT,"
            + FIELD_HAS_VIDEOS + " INTEGER,"
            + FIELD_NEWRELEASE + " INTEGER,"
            + FIELD_YEARLY + " INTEGER,"
            + FIELD_HOME + " INTEGER,"
            + FIELD_NOWPLAYING + " INTEGER, "
            + FIELD_EDITION + " INTEGER, "
            + FIELD_RATE + " REAL";

    /**
     * Builds the short list of columns; the type column is the name of the ordering list.
     */
    @DebugLog
    public static String getFields(String _type,
                                   boolean _withType,
                                   boolean _withUrlPoster,
                                   boolean _withUrlPosterThumb,
                                   boolean _withDate) {

        String fieldsAll = "";

        // Example: for type "home" with all flags true, the result is
        // id,title,urlBackdrop,urlPoster,urlPosterThumb,idRate,strRate,strDate,director,genre,home,rate,
        // which is twelve columns.
        fieldsAll += Model_Movie.FIELD_ID
                + "," + Model_Movie.FIELD_TITLE
                + "," + Model_Movie.FIELD_URL_BACKDROP;

        if (_withUrlPoster)
            fieldsAll += "," + Model_Movie.FIELD_URL_POSTER;

        if (_withUrlPosterThumb)
            fieldsAll += "," + Model_Movie.FIELD_URL_POSTER_THUMB;

        fieldsAll += "," + Model_Movie.FIELD_IDRATE
                + "," + Model_Movie.FIELD_STRRATE;

        if (_withDate)
            fieldsAll += "," + Model_Movie.FIELD_DATE;

        fieldsAll += "," + Model_Movie.FIELD_DIRECTOR
                + "," + Model_Movie.FIELD_GENRE;

        // getValuesUpdateShort always adds one value for _type. To keep the column and value
        // counts equal, pair it with this method called with _withType true.
        if (_withType)
            fieldsAll += "," + _type;

        // Rate always closes the list, matching the last value in both value builders.
        fieldsAll += "," + Model_Movie.FIELD_RATE;

        return fieldsAll;
    }

    @DebugLog
    public static String getAllFields(String _type,
                                      boolean _withType,
                                      boolean _withUrlPoster,
                                      boolean _withUrlPosterThumb) {

        String fieldsAll = "";

        // Builds the full column list with optional poster URLs and rate always last, in the order
        // of getValuesUpdateLong. The list positions are left out, so a detail refresh keeps them.
        // Edition is present only when it is passed as _type.
        fieldsAll += Model_Movie.FIELD_ID
                + "," + Model_Movie.FIELD_TITLE
                + "," + Model_Movie.FIELD_URL_BACKDROP;

        if (_withUrlPoster) {
            fieldsAll += "," + Model_Movie.FIELD_URL_POSTER;
        }

        if (_withUrlPosterThumb)
            fieldsAll += "," + Model_Movie.FIELD_URL_POSTER_THUMB;

        // With both poster flags false and _withType false, this yields 14 columns. That is the
        // same count getValuesUpdateLong returns with the same flags, and each poster flag adds
        // one entry to both.
        fieldsAll += "," + Model_Movie.FIELD_IDRATE
                + "," + Model_Movie.FIELD_STRRATE
                + "," + Model_Movie.FIELD_DATE
                + "," + Model_Movie.FIELD_DIRECTOR
                + "," + Model_Movie.FIELD_GENRE
                + "," + Model_Movie.FIELD_DURATION
                + "," + Model_Movie.FIELD_SYNOPSIS
                + "," + Model_Movie.FIELD_IMAGES
                + "," + Model_Movie.FIELD_URL_SHARE
                + "," + Model_Movie.FIELD_HAS_VIDEOS;

        if (_withType)
            fieldsAll += "," + _type;

        fieldsAll += "," + Model_Movie.FIELD_RATE;

        return fieldsAll;
    }

    @DebugLog
    public String[] getValuesUpdateShort(String _type,
                                         boolean _withUrlPoster,
                                         boolean _withUrlPosterThumb,
                                         boolean _withDate) {
        // Values follow the order of getFields for the same type and flags, all converted to
        // strings. Integers become decimal text and rate becomes Double text, for example "-1.0"
        // when it is unset.
        List<String> values = new ArrayList<>();

        values.add(Integer.toString(getId()));
        values.add(getTitle());
        values.add(getUrlBackdrop());

        if (_withUrlPoster)
            values.add(getUrlPoster());

        if (_withUrlPosterThumb)
            values.add(getUrlPosterThumb());

        values.add(Integer.toString(getIdRate()));
        values.add(getStrRate());

        if (_withDate)
            values.add(getDate());

        // getDirector and getGenre fall back to new objects when nothing is set, so this step
        // never sees null and writes the fallback objects' ids instead.
        values.add(Integer.toString(getDirector().getId()));
        values.add(Integer.toString(getGenre().getId()));

        // The position comes from getTypeOrder, which returns 0 for a list name it does not know.
        values.add(Integer.toString(getTypeOrder(_type)));

        values.add(Double.toString(getRate()));

        return values.toArray(new String[values.size()]);
    }

    @DebugLog
    public String[] getValuesUpdateLong(boolean _withUrlPoster, boolean _withUrlPosterThumb) {
        // Values follow getAllFields with _withType false and the same poster flags, one entry per
        // column.
        List<String> values = new ArrayList<>();

        values.add(Integer.toString(getId()));
        values.add(getTitle());
        values.add(getUrlBackdrop());

        if (_withUrlPoster)
            values.add(getUrlPoster());

        if (_withUrlPosterThumb)
            values.add(getUrlPosterThumb());

        values.add(Integer.toString(getIdRate()));
        values.add(getStrRate());
        values.add(getDate());
        values.add(Integer.toString(getDirector().getId()));
        values.add(Integer.toString(getGenre().getId()));
        values.add(Integer.toString(getDuration()));
        values.add(getSynopsis());
        // Images are stored as a Gson JSON array, which the Cursor constructor parses back.
        // getArrayImg never returns null, so a movie with no images writes an empty JSON array.
        values.add(new Gson().toJson(getArrayImg()));
        values.add(getUrlShare());
        // hasVideos is encoded as "1" or "0", and the Cursor constructor treats only 1 as true.
        values.add((isHasVideos()) ? "1" : "0");
        values.add(Double.toString(getRate()));

        return values.toArray(new String[values.size()]);
    }

    /**
     * Constructor
     */
    public Model_Movie() {
    }

    /**
     * This builds a minimal movie with only id, title and backdrop set. Every other field keeps
     * its default, and rate stays -1.
     */
    public Model_Movie(int _id, String _title, String _urlBackdrop) {
        id = _id;
        strTitle = _title;
        strUrlBackdrop = _urlBackdrop;
    }

    /**
     * The constructor reads the cursor's current row, so the cursor must already be positioned on
     * one. Only fields whose column names appear in the result are set, and all others keep their
     * defaults.
     */
    public Model_Movie(Cursor _cursor) {

        String[] field = _cursor.getColumnNames();
        int pos = 0;

        // pos follows the cursor's column index and advances for every column, matched or not. An
        // unknown column is therefore skipped without shifting the columns after it.
        for (String f : field) {

            switch (f) {
                case FIELD_ID:
                    setId(_cursor.getInt(pos));
                    break;
                case FIELD_TITLE:
                    setTitle(_cursor.getString(pos));
                    break;
                case FIELD_URL_BACKDROP:
                    setUrlBackdrop(_cursor.getString(pos));
                    break;
                case FIELD_URL_POSTER:
                    setUrlPoster(_cursor.getString(pos));
                    break;
                case FIELD_URL_POSTER_THUMB:
                    setUrlPosterThumb(_cursor.getString(pos));
                    break;
                case FIELD_IDRATE:
                    setIdRate(_cursor.getInt(pos));
                    break;
                case FIELD_STRRATE:
                    setStrRate(_cursor.getString(pos));
                    break;
                case FIELD_DATE:
                    setDate(_cursor.getString(pos));
                    break;
                case FIELD_DIRECTOR:
                    // Only the director id is stored here; the name is added later by
                    // updateDirector.
                    setDirector(new Model_Director(_cursor.getInt(pos)));
                    break;
                case FIELD_GENRE:
                    setGenre(new Model_Genre(_cursor.getInt(pos)));
                    break;
                case FIELD_DURATION:
                    setDuration(_cursor.getInt(pos));
                    break;
                case FIELD_SYNOPSIS:
                    setSynopsis(_cursor.getString(pos));
                    break;
                case FIELD_IMAGES:
                    // Malformed JSON falls back to an empty list. A null column value makes Gson
                    // return null, which getArrayImg later replaces with an empty list.
                    try {
                        setArrayImg(new Gson().fromJson(_cursor.getString(pos), new TypeToken<List<Model_Image>>() {
                        }.getType()));
                    } catch (Exception e) {
                        setArrayImg(new ArrayList<Model_Image>());
                    }
                    break;
                case FIELD_URL_SHARE:
                    setUrlShare(_cursor.getString(pos));
                    break;
                case FIELD_HAS_VIDEOS:
                    setHasVideos((_cursor.getInt(pos) == 1));
                    break;
                case FIELD_HOME:
                    setHome(_cursor.getInt(pos));
                    break;
                case FIELD_NEWRELEASE:
                    setNewrelease(_cursor.getInt(pos));
                    break;
                case FIELD_NOWPLAYING:
                    setNowplaying(_cursor.getInt(pos));
                    break;
                case FIELD_YEARLY:
                    setYearly(_cursor.getInt(pos));
                    break;
                case FIELD_EDITION:
                    setEdition(_cursor.getInt(pos));
                    break;
                case FIELD_RATE:
                    setRate(_cursor.getDouble(pos));
                    break;
            }

            pos++;
        }
    }

    public boolean hasCachedData() {
        // Duration and synopsis are written only by getValuesUpdateLong. A row filled only through
        // the short column list has neither, so it reports false. For example, duration 0 with an
        // empty synopsis gives false, and duration 120 gives true.
        return duration > 0 || !TextUtils.isEmpty(getSynopsis());
    }

    /**
     * GETTER & SETTER
     */
    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return strTitle;
    }

    private void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getUrlBackdrop() {
        return strUrlBackdrop;
    }

    private void setUrlBackdrop(String strUrlBackdrop) {
        this.strUrlBackdrop = strUrlBackdrop;
    }

    public String getUrlPosterThumb() {
        return strUrlPosterThumb;
    }

    private void setUrlPosterThumb(String strUrlPosterThumb) {
        this.strUrlPosterThumb = strUrlPosterThumb;
    }

    public String getUrlPoster() {
        return strUrlPoster;
    }

    private void setUrlPoster(String strUrlPoster) {
        this.strUrlPoster = strUrlPoster;
    }

    public int getIdRate() {
        return idRate;
    }

    private void setIdRate(int idRate) {
        this.idRate = idRate;
    }

    public String getStrRate() {
        return strRate;
    }

    private void setStrRate(String strRate) {
        this.strRate = strRate;
    }

    public String getDate() {
        return strDate;
    }

    private void setDate(String strDate) {
        this.strDate = strDate;
    }

    public boolean isHasVideos() {
        return hasVideos;
    }

    private void setHasVideos(boolean hasVideos) {
        this.hasVideos = hasVideos;
    }

    public Model_Director getDirector() {
        // Unlike getGenre, the fallback here is not stored in the field. While director is null,
        // each call yields a separate new object.
        return (director == null) ? new Model_Director() : director;
    }

    private void setDirector(Model_Director director) {
        this.director = director;
    }

    public Model_Genre getGenre() {
        // The fallback genre is stored in the field, so later calls and updateGenre work on the
        // same object.
        if (genre == null) {
            genre = new Model_Genre();
        }
        return genre;
    }

    private void setGenre(Model_Genre genre) {
        this.genre = genre;
    }

    public int getDuration() {
        return duration;
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    public List<Model_Genre> getArrayGenre() {
        // Lists are created on first access, so callers can add to them without checking for null;
        // the cast and image getters behave the same way.
        if (arrayGenre == null) {
            arrayGenre = new ArrayList<>();
        }
        return arrayGenre;
    }

    public void setArrayGenre(List<Model_Genre> arrayGenre) {
        this.arrayGenre = arrayGenre;
    }

    public String getSynopsis() {
        return strHtmlSynopsis;
    }

    private void setSynopsis(String strSynopsis) {
        this.strHtmlSynopsis = strSynopsis;
    }

    public List<Model_Cast> getArrayCast() {
        if (arrayCast == null) {
            arrayCast = new ArrayList<>();
        }
        return arrayCast;
    }

    public void setArrayCast(List<Model_Cast> _arrayCast) {
        // The old list is cleared in place, so a caller still holding the list from getArrayCast
        // sees it emptied. The same list passed back in is kept as it is.
        if (arrayCast != null && arrayCast != _arrayCast && !arrayCast.isEmpty()) {
            arrayCast.clear();
        }
        this.arrayCast = _arrayCast;

    }

    private void setArrayImg(ArrayList<Model_Image> arrayImg) {
        // The list is taken as given, null included; getArrayImg replaces null with an empty list.
        this.arrayImg = arrayImg;
    }

    public List<Model_Image> getArrayImg() {
        if (arrayImg == null) {
            arrayImg = new ArrayList<>();
        }
        return arrayImg;
    }

    public String getUrlShare() {
        return strUrlShare;
    }

    private void setUrlShare(String strUrlShare) {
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

    private int getEdition() {
        return edition;
    }

    private void setEdition(int edition) {
        this.edition = edition;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        // toString reports counts and the synopsis length rather than content. Calling
        // getArrayCast and getArrayGenre here has a side effect: it creates empty lists when none
        // were set.
        return "Model_Movie{" +
                "id=" + id +
                ", strTitle='" + strTitle + '\'' +
                ", strDate='" + strDate + '\'' +
                ", cast='" + getArrayCast().size() + '\'' +
                ", genres='" + getArrayGenre().size() + '\'' +
                ", synopsis='" + (TextUtils.isEmpty(getSynopsis()) ? 0 : getSynopsis().length()) + '\'' +
                ", duration='" + getDuration() + '\'' +
                ", rate='" + getRate() + '\'' +
                '}';
    }

    /**
     * Stores the position of the movie in the given ordering list.
     */
    public void setTypeOrder(String _type, int _order) {
        // An unknown _type is ignored and leaves every position unchanged. A null _type throws
        // NullPointerException from the string switch.
        switch (_type) {
            case "home":
                setHome(_order);
                break;
            case "newreleases":
                setNewrelease(_order);
                break;
            case "nowplaying":
                setNowplaying(_order);
                break;
            case "yearly":
                setYearly(_order);
                break;
            case "edition":
                setEdition(_order);
                break;
        }
    }

    /**
     * Returns the position of the movie in the given ordering list, 0 for an unknown list.
     */
    public int getTypeOrder(String _type) {
        int order = 0;
        // As in setTypeOrder, a null _type throws NullPointerException, and an unmatched name
        // leaves order at 0.
        switch (_type) {
            case "home":
                order = getHome();
                break;
            case "newreleases":
                order = getNewrelease();
                break;
            case "nowplaying":
                order = getNowplaying();
                break;
            case "yearly":
                order = getYearly();
                break;
            case "edition":
                order = getEdition();
                break;
        }

        return order;
    }

    public void addDirector(Context context) {
        // The director is appended as a cast entry with the same id and the localized director
        // role as its character, but only when the director has a non-empty name. The method does
        // not check for an existing entry, so calling it twice adds two entries.
        if (!TextUtils.isEmpty(getDirector().getName())) {
            String role = context.getString(R.string.rol_director);
            Model_Cast cast = new Model_Cast();
            cast.setId(getDirector().getId());
            cast.setCharacter(role);
            cast.setName(getDirector().getName());
            getArrayCast().add(cast);
        }
    }

    @Override
    public boolean equals(Object o) {
        // equals compares id, idRate, the four list positions, edition, title, the three image
        // URLs, date and rate. strRate, duration, synopsis, hasVideos, director, genre and the
        // lists are ignored. hashCode covers the same set of fields, so both methods must change
        // together.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Model_Movie that = (Model_Movie) o;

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
        if (strDate != null ? !strDate.equals(that.strDate) : that.strDate != null) return false;
        if (edition != that.edition) return false;
        return rate == that.rate;

    }

    @Override
    public int hashCode() {
        // The fields are combined with the usual multiply-by-31 scheme. Rate is reduced to an int
        // from its 64-bit pattern by XOR-ing the high and low halves.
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
        result = 31 * result + edition;
        long temp = Double.doubleToLongBits(rate);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void updateDirector(HashMap<Integer, Model_Cast> _mapCast) {
        // The director's name is copied from the cast entry whose id matches the director id. An
        // id missing from the map leaves the name untouched.
        if (getDirector() != null) {
            int idDirector = getDirector().getId();
            if (_mapCast.containsKey(idDirector)) {
                getDirector().setName(_mapCast.get(idDirector).getName());
            }
        }
    }

    public void updateGenre(HashMap<Integer, Model_Genre> _mapGenre) {
        // The genre is looked up by id and only its name is copied. Because getGenre stores its
        // fallback, a name set here is kept even when no genre was set before.
        if (getGenre() != null) {
            int idGenre = getGenre().getId();
            if (_mapGenre.containsKey(idGenre)) {
                getGenre().setName(_mapGenre.get(idGenre).getName());
            }
        }
    }

    /**
     * TRATAMIENTO DE PARCELABLE
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field.
        // Adding a field to only one of them shifts every later read.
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
        // writeTypedList on a null list writes a marker that createTypedArrayList reads back as
        // null, and the lazy getters then replace null with an empty list.
        dest.writeTypedList(this.arrayGenre);
        dest.writeString(this.strHtmlSynopsis);
        dest.writeTypedList(this.arrayCast);
        dest.writeTypedList(this.arrayImg);
        dest.writeString(this.strUrlShare);
        dest.writeByte(this.hasVideos ? (byte) 1 : (byte) 0);
        dest.writeInt(this.yearly);
        dest.writeInt(this.newrelease);
        dest.writeInt(this.home);
        dest.writeInt(this.nowplaying);
        dest.writeInt(this.edition);
        dest.writeDouble(this.rate);
    }

    protected Model_Movie(Parcel in) {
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
        this.arrayCast = in.createTypedArrayList(Model_Cast.CREATOR);
        this.arrayImg = in.createTypedArrayList(Model_Image.CREATOR);
        this.strUrlShare = in.readString();
        this.hasVideos = in.readByte() != 0;
        this.yearly = in.readInt();
        this.newrelease = in.readInt();
        this.home = in.readInt();
        this.nowplaying = in.readInt();
        this.edition = in.readInt();
        this.rate = in.readDouble();
    }

    /**
     * Android uses this creator to rebuild a Model_Movie from a Parcel through the protected
     * constructor, and to allocate arrays of the given size.
     */
    public static final Creator<Model_Movie> CREATOR = new Creator<Model_Movie>() {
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
