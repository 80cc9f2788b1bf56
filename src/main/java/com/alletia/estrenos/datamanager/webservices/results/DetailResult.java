/*
 * Carries a single Model_Movie next to the inherited BasicEstrenosResult fields, through a plain
 * getter and setter that do no checking.
 */
package com.alletia.estrenos.datamanager.webservices.results;

import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class DetailResult extends BasicEstrenosResult {

	private Model_Movie movie;

	public Model_Movie getMovie() {
		return movie;
	}

	public void setMovie(Model_Movie movie) {
		this.movie = movie;
	}
}
