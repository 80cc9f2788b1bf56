/*
 * Holds a list of Model_Cinema entries next to the inherited BasicEstrenosResult fields; getArray
 * returns the field unchanged, so it may be null.
 */
package com.alletia.estrenos.datamanager.webservices.results;

import com.alletia.estrenos.datamanager.database.model.Model_Cinema;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

import java.util.List;

public class CinemaNearbyResult extends BasicEstrenosResult {
	
	private List<Model_Cinema> array;

	
	/**
	 * Gets the cinemas.
	 *
	 * @return the cinemas
	 */
	public List<Model_Cinema> getArray() {
		return array;
	}
}
