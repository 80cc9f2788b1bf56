/*
 * Holds an ArrayList of Model_Movie next to the inherited BasicEstrenosResult fields; getMovies
 * returns the private field directly, with no empty default, so it may be null.
 */
package com.alletia.estrenos.datamanager.webservices.results;

import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

import java.util.ArrayList;

public class ListResult extends BasicEstrenosResult {

	private ArrayList<Model_Movie> array;

	/**
	 * Gets the movies.
	 *
	 * @return the movies
	 */
	public ArrayList<Model_Movie> getMovies() {
		return array;
	}


}
