/*
 * Declares one no-argument method, callBack, for implementers to supply.
 */
package ro.taldatia.online;

public interface AdSDKInitilizedListener {

    void callBack();
}
