/*
 * Adds nothing to BasicModel; app models and results extend it to share one base type.
 */
package com.alletia.estrenos.datamanager.results;

import com.alletia.sdatamanager.database.models.BasicModel;

public class BasicEstrenosResult extends BasicModel
{
}
