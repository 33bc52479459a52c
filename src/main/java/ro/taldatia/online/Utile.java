package ro.taldatia.online;

import android.content.Context;

import java.net.URI;
import java.net.URISyntaxException;

class Utile {

    /**
     * The name of the drawable for a network: the name with each character a resource name cannot
     * hold made "_", or the generic logo when the app has no drawable of that name.
     */
    static String getProperImageRetea(Context context, String retea) {
        String nume = retea.replaceAll("[^a-z0-9_]", "_");
        if (context.getResources().getIdentifier(nume, "drawable", context.getPackageName()) != 0) {
            return nume;
        }
        return "retea_generica";
    }

    /**
     * The host of a link without a leading "www.". A link that is not a URL throws.
     */
    static String getDomainName(String url) throws URISyntaxException {
        String domain = new URI(url).getHost();
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }
}
