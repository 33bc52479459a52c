/*
 * Process-wide holder of purchase and startup state, created eagerly as the only instance because
 * the constructor is private. Screens read the premium flag and the AppGalerry response flag
 * together to decide whether to load ads. The booleans start false until something sets them.
 */
package ro.taldatia.online;

class AppSingleton {
    static final AppSingleton instance = new AppSingleton();
    private boolean isPremiumUser;
    private boolean freshStart;
    private boolean gotResponseFromAppGalerry;
    /**
     * Starts as the text "N/A" and keeps it until setPriceInApp replaces it.
     */
    private String priceInApp = "N/A";

    private AppSingleton(){}

    void setIsPremiumUser(boolean isPremiumUser){
        this.isPremiumUser = isPremiumUser;
    }

    boolean getIsPremiumUser(){
        return this.isPremiumUser;
    }

    void setFreshStart(boolean freshStart){
        this.freshStart = freshStart;
    }

    boolean getFreshStart(){
        return this.freshStart;
    }
    void setPriceInApp(String priceInApp){
        this.priceInApp = priceInApp;
    }
    String getPriceInApp(){
        return this.priceInApp;
    }

    void setGotResponseFromAppGalerry(boolean gotResponseFromAppGalerry){
        this.gotResponseFromAppGalerry = gotResponseFromAppGalerry;
    }

    boolean getGotResponseFromAppGalerry(){
        return this.gotResponseFromAppGalerry;
    }

}
