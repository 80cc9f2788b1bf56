/*
 * Holds an ArrayList of Model_Video next to the inherited BasicEstrenosResult fields; getVideos
 * and setVideos read and write that one field with no null default.
 */
package com.alletia.estrenos.datamanager.webservices.results;

import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

import java.util.ArrayList;

public class VideosResult extends BasicEstrenosResult {

	private ArrayList<Model_Video> array;

	public ArrayList<Model_Video> getVideos() {
		return array;
	}

	public void setVideos(ArrayList<Model_Video> array) {
		this.array = array;
	}
}
