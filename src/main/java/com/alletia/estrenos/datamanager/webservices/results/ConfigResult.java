/*
 * Carries one Model_Edition next to the fields inherited from BasicEstrenosResult, through a plain
 * getter and setter with no checks.
 */
package com.alletia.estrenos.datamanager.webservices.results;

import com.alletia.estrenos.datamanager.database.model.Model_Edition;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class ConfigResult extends BasicEstrenosResult {

	private Model_Edition edition;

	public Model_Edition getEdition() {
		return edition;
	}

	public void setEdition(Model_Edition edition) {
		this.edition = edition;
	}
}
