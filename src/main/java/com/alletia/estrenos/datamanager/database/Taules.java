/*
 * Declares the table names, CREATE TABLE statements and indexes of the movie database, and exposes
 * them through three overrides of TaulesUtils. getTaules and getCreates return parallel arrays, so
 * the name at each position must match the statement at the same position when a table is added or
 * moved. Several statements are public because EstrenosDatabaseModelHelper runs them directly
 * while upgrading older databases.
 */
package com.alletia.estrenos.datamanager.database;

import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;
import com.alletia.sdatamanager.database.TaulesUtils;

public class Taules extends TaulesUtils {

    public static final String TAULA_MOVIE = "movie";
    public static final String TAULA_GENRE = "genre";
    public static final String TAULA_CAST = "cast";
    public static final String TAULA_VIDEO = "video";
    public static final String TAULA_CINEMA = "cinema";
    public static final String TAULA_MOVIE_CAST = "movieCast";
    public static final String TAULA_MOVIE_GENRES = "movieGenres";
    public static final String TAULA_MOVIE_CINEMA= "movieCinema";
    public static final String TAULA_CAST_MOVIES = "castMovies";

    /**
     * Each statement expands its template with the table name and the column list; this one yields
     * "CREATE TABLE cast (id INTEGER,name TEXT,urlImg TEXT,character TEXT,urlThumb TEXT, PRIMARY
     * KEY(id))".
     */
    private static final String SQL_CREATE_CAST = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_CAST,
            "id INTEGER,"
                    + "name TEXT,"
                    + "urlImg TEXT,"
                    + "character TEXT,"
                    + "urlThumb TEXT,"
                    + " PRIMARY KEY(id)"
    );


    /**
     * Declaring id as INTEGER PRIMARY KEY makes it the SQLite row key. director and genre hold the
     * ids of those objects, and home, newreleases, nowplaying and yearly hold a movie's 1-based
     * position in each list, with 0 meaning absent, as ModelMovieHelper writes and reads them.
     */
    private static final String SQL_CREATE_MOVIE = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_MOVIE,
            "id INTEGER PRIMARY KEY ASC,"
                    + "title TEXT,"
                    + "urlBackdrop TEXT,"
                    + "urlPoster TEXT,"
                    + "urlPosterThumb TEXT,"
                    + "idRate INTEGER,"
                    + "strRate INTEGER,"
                    + "strDate TEXT,"
                    + "director INTEGER,"
                    + "genre INTEGER,"
                    + "duration INTEGER,"
                    + "synopsis TEXT,"
                    + "images TEXT,"
                    + "urlShare TEXT,"
                    + "hasVideos INTEGER,"
                    + "newreleases INTEGER,"
                    + "yearly INTEGER,"
                    + "home INTEGER,"
                    + "nowplaying INTEGER, "
                    + "edition INTEGER, "
                    + "rate REAL"
    );

    private static final String SQL_CREATE_GENRE = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_GENRE,
            "id INTEGER PRIMARY KEY ASC,"
                    + "title TEXT"
    );

    /**
     * The key is the pair (id, idMovie), so the same video id can be stored once per movie; the
     * upgrade from version 1 recreates this table from this statement.
     */
    public static final String SQL_CREATE_VIDEO = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_VIDEO,
            "id INTEGER,"
                    + "idMovie INTEGER,"
                    + "title TEXT,"
                    + "urlVideo TEXT,"
                    + "type TEXT,"
                    + "duration INTEGER,"
                    + "new INTEGER,"
                    + " PRIMARY KEY(id,idMovie)"
    );


    private static final String SQL_CREATE_MOVIE_GENRE = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_MOVIE_GENRES,
            "movieId INTEGER,genreId INTEGER,"
                    + " PRIMARY KEY (movieId, genreId)"
    );

    /**
     * castOrder keeps the billing position and character the role in that movie, which
     * ModelCastHelper.getFromMovieId reads instead of cast.character.
     */
    private static final String SQL_CREATE_MOVIE_CAST = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_MOVIE_CAST,
            "movieId INTEGER,castId INTEGER,castOrder INTEGER,character TEXT,"
                    + " PRIMARY KEY (movieId, castId)"
    );

    public static final String SQL_CREATE_CINEMA = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_CINEMA,
            "id INTEGER,"
                    + "nameShort TEXT,"
                    + "room INTEGER,"
                    + "url TEXT,"
                    + "lat REAL,"
                    + "lon REAL,"
                    + " PRIMARY KEY(id)"
    );

    /**
     * There is no primary key here; duplicate (idMovie, idCinema) pairs are kept out by the unique
     * index built in getIndexes.
     */
    public static final String SQL_CREATE_MOVIECINEMA = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_MOVIE_CINEMA,
            "idMovie INTEGER,idCinema INTEGER"
    );

    /**
     * Its columns come from Model_Cast_Movie, so the schema and that model's field lists have to
     * change together.
     */
    public static final String SQL_CREATE_CAST_MOVIES = String.format(
            "CREATE TABLE %s (%s)",
            TAULA_CAST_MOVIES,
            Model_Cast_Movie.SQL_CREATE_FIELDS
    );

    @Override
    public String[] getTaules() {
        return new String[]{
                TAULA_CAST,
                TAULA_GENRE,
                TAULA_MOVIE,
                TAULA_VIDEO,
                TAULA_MOVIE_GENRES,
                TAULA_MOVIE_CAST,
                TAULA_CINEMA,
                TAULA_MOVIE_CINEMA,
                TAULA_CAST_MOVIES
        };
    }

    @Override
    public String[] getCreates() {
        return new String[]{
                SQL_CREATE_CAST,
                SQL_CREATE_GENRE,
                SQL_CREATE_MOVIE,
                SQL_CREATE_VIDEO,
                SQL_CREATE_MOVIE_GENRE,
                SQL_CREATE_MOVIE_CAST,
                SQL_CREATE_CINEMA,
                SQL_CREATE_MOVIECINEMA,
                SQL_CREATE_CAST_MOVIES
        };
    }

    /**
     * The indexCastMovies definition is repeated in the version 4 upgrade step, so the two must be
     * kept identical.
     */
    @Override
    public String[] getIndexes() {
        return new String[]{
                makeUniqueIndex("indexMovieCinema", TAULA_MOVIE_CINEMA, "idMovie", "idCinema"),
                makeIndex("indexCastMovies", TAULA_CAST_MOVIES, "idCast")
        };
    }
}
