/*
 * Record of one filling station, built by MainActivity from stored JSON. Its prices map holds only
 * the fuel ids its entry listed; getPreturi is package-private and read by Utils, which answers
 * "N/A" for a fuel without a price.
 */
package ro.taldatia.online.data;

import java.util.Map;

/**
 * A filling station: its network, address, city, county and its price per fuel id.
 */
public class Benzinarie {
    private final String retea;
    private final String adresa;
    private final String oras;
    private final String judet;
    private final Map<String, String> preturi;

    public Benzinarie(String retea, String adresa, String oras, String judet, Map<String, String> preturi) {
        this.retea = retea;
        this.adresa = adresa;
        this.oras = oras;
        this.judet = judet;
        this.preturi = preturi;
    }

    public String getRetea() {
        return retea;
    }

    public String getAdresa() {
        return adresa;
    }

    public String getOras() {
        return oras;
    }

    public String getJudet() {
        return judet;
    }

    Map<String, String> getPreturi() {
        return preturi;
    }
}
