/*
 * Saves the videos of one movie and keeps the stored set equal to the received one. insertVideos
 * flags each video as new or not from what is already stored, and it deletes that movie's stored
 * videos that are absent from the list at once. It then returns the insert-or-replace query for
 * the caller to execute. The other methods read or delete by movie.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import android.content.Context;

import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.sdatamanager.database.DatabaseAPI;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;
import com.alletia.sdatamanager.database.results.BasicDBResult;

import java.util.List;

public class ModelVideoHelper extends BaseEstrenosModelHelper {

    @Override
    public Class getModel() {
        return Model_Video.class;
    }

    @Override
    public String getTableName() {
        return Taules.TAULA_VIDEO;
    }

    public QueryEncapsulation insertVideos(Context mContext, List<Model_Video> videos, int idMovie) {
        String fields = "id,idMovie,title,urlVideo,type,duration,new";
        String[] values = new String[videos.size()];

        for(int i = 0 ; i < videos.size(); i ++) {
            Model_Video video = videos.get(i);
            // idMovie is set on each model before formatting, and the two integer ids are written
            // unescaped.
            video.setIdMovie(idMovie);
            // The new column is 1 for a video id that is not yet stored and otherwise copies the
            // stored flag, which costs one database query per video.
            values[i] = String.format("%s, %s, %s, %s, %s, %s, %s",
                    video.getId(),
                    video.getIdMovie(),
                    escape(video.getTitle()),
                    escape(video.getUrlVideo()),
                    escape(video.getType()),
                    escape(video.getDuration()),
                    isNewMovieInBBDD(mContext, video.getId()) ? "1" : "0"
            );
        }

        // Stored videos are fetched through DatamanagerEstrenos for this movie only.
        List<Model_Video> videosBBDD = DatamanagerEstrenos.getVideos(mContext, idMovie);

        // Drop stored videos that are no longer in the received list
        for (Model_Video video : videosBBDD) {

            if (!isInArrayVideos(videos,video.getId())) {

                // Each removal runs immediately, before the caller executes the returned insert.
                DatabaseAPI.executeSynchDatabaseOperation(mContext, removeVideo(idMovie, video.getId()));
            }
        }

        return insertOrReplace(this, fields, values);
    }

    /**
     * Linear scan by id; it is called once per stored video, so the cost grows with both list
     * sizes.
     */
    private boolean isInArrayVideos(List<Model_Video> array, int id){

        for (Model_Video video : array){

            if (id == video.getId()){

                return true;
            }
        }
        return false;
    }

    public QueryEncapsulation getAllFromId(int idMovie) {

        return selectWhere(this, "idMovie", idMovie);

    }

    public QueryEncapsulation removeVideo(int idMovie, int idVideo) {
        return delete(this, new String[]{"idMovie", "id"}, new String[]{Integer.toString(idMovie),Integer.toString(idVideo)});
    }

    public QueryEncapsulation removeVideos(int idMovie) {
        return delete(this, "idMovie", idMovie);
    }

    private boolean isNewMovieInBBDD(Context mContext, int idVideo){
        // Looks up by video id alone, not by idMovie, and uses the first match.
        BasicDBResult dbres_get = DatabaseAPI.executeSynchDatabaseOperation(mContext, selectWhere(this, "id", idVideo));
        if (dbres_get != null && dbres_get.getResult() != null) {
            List<Model_Video> listVideos = dbres_get.getDbResult();
            if (!listVideos.isEmpty()) {
                Model_Video video = listVideos.get(0);
                return video.isNewMovie();
            }
        }
        // No result or no stored row counts as new.
        return true;
    }
}
