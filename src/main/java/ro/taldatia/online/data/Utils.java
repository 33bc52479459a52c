package ro.taldatia.online.data;

public class Utils {

    /**
     * The fuel ids; the first is the default choice.
     */
    public static final String[] CARBURANTI = {"benzina", "benzina_premium", "motorina", "motorina_premium", "gpl"};

    /**
     * The station's price for the fuel, or "N/A" where it has none.
     */
    public static String getPriceBasedOnCarburantSelectat(String carburantSelectat, Benzinarie benzinarie) {
        String pret = benzinarie.getPreturi().get(carburantSelectat);
        return pret == null ? "N/A" : pret;
    }
}
