package ro.taldatia.online;

/**
 * Stand-in for the AppGallery store's purchases query, which no registry serves. It answers
 * unpaid (premium not owned); only a test's own call to setPremiumOwned makes it answer paid.
 */
class AppGallery {
    private static boolean premiumOwned;

    static boolean isPremiumOwned() {
        return premiumOwned;
    }

    static void setPremiumOwned(boolean owned) {
        premiumOwned = owned;
    }
}
