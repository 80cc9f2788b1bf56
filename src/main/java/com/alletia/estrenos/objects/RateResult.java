/*
 * Result holder that adds a rate id, a rate text and a numeric rate to BasicEstrenosResult.
 */
package com.alletia.estrenos.objects;

import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;

public class RateResult extends BasicEstrenosResult
{
    private int idRate;
    private String strRate;
    /**
     * Starts at -1.0 rather than 0.0, so a rate that was never set can be told apart from a zero
     * rate.
     */
    private double rate = -1.0;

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

    public double getRate() {
        return rate;
    }
    public void setRate(double rate) {
        this.rate = rate;
    }
}
