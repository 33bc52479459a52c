/*
 * Robolectric tests that drive MainActivity as a user would: each test stores JSON in the "PREF"
 * preferences, starts the activity, presses its buttons and reads the resulting views. Helpers
 * idle the main looper after each click so fragment transactions and posted callbacks run before
 * assertions. The ad tests let the real AppLovin SDK run on its own threads and poll its verbose
 * log and AppSingleton with a timeout. setUp resets the static premium and store-answer state,
 * which would otherwise carry from one test into the next.
 */
package ro.taldatia.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a user does (MainActivity) and uses each screen through it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // Android's runtime handles a background thread's crash; the ad SDK's handler hands on to it.
        // Firebase's thread fails bytecode verification under Robolectric.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.err.println(thread.getName() + ": " + e.getClass().getName()));
        // AppSingleton and AppGallery keep static state in the same JVM, so each test starts
        // unpaid and with no store answer.
        AppSingleton.instance.setIsPremiumUser(false);
        AppSingleton.instance.setGotResponseFromAppGalerry(false);
        AppGallery.setPremiumOwned(false);
        // The SDK writes its requests to the log only when verbose.
        AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).getSettings().setVerboseLogging(true);
    }

    /** Idles the main looper until cond holds or ms pass (the SDKs' threads run for real). */
    private static boolean idleUntil(BooleanSupplier cond, long ms) throws InterruptedException {
        // Checks every 50 ms until the deadline; a false return makes the caller's assertTrue fail
        // instead of hanging.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Runs tasks other threads posted to the main looper, such as the SDKs' callbacks,
            // before cond is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String message) {
        // Searches every log line captured so far, so a message logged at an earlier step of the
        // test still counts.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(message));
    }

    private static void store(String key, String json) {
        // commit writes synchronously, so the value is there when the next start() runs onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .edit().putString(key, json).commit();
    }

    private static MainActivity start() {
        // setup() drives create, start, resume and makes the activity visible, so list rows are
        // laid out and can be read.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets the fragment transaction that show() committed run before the test looks for
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view of that id in each shown row of the list, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static String error(MainActivity activity, int id) {
        // String.valueOf turns a missing error into "null", so a field without an error fails the
        // equality check instead of throwing.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static RecyclerView tipsList(MainActivity activity) {
        // The tips fragment's root view is its RecyclerView; the cast fails if the container holds
        // another fragment.
        return (RecyclerView) activity.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void startShowsStationsAndSwitchesScreens() {
        MainActivity activity = start();
        View stations = activity.findViewById(R.id.lista_benzinarii);
        assertEquals(View.VISIBLE, stations.getVisibility());
        click(activity, R.id.buton_calculator);
        assertEquals(View.GONE, stations.getVisibility());
        // The calculator shows "N/A" before anything is computed.
        assertEquals("N/A", text(activity, R.id.field1_value_calculator));
        click(activity, R.id.buton_consum);
        // buton_calc belongs to the calculator, so its absence shows replace removed that
        // fragment.
        assertNull(activity.findViewById(R.id.buton_calc));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ConsumFragment);
        click(activity, R.id.buton_benzinarii);
        assertEquals(View.VISIBLE, stations.getVisibility());
        // Returning to the list removes the fragment and leaves the container empty.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void stationsShowChosenFuelAndOpenMapSearch() {
        // The fourth entry lacks oras and judet, so readBenzinarii stops there and only three
        // stations are listed.
        store("benzinarii", "[{retea:'Petrom',adresa:'Str. Fabricii 1',oras:'Cluj-Napoca',judet:'Cluj',benzina:'7.10',motorina:'7.45'},"
                + "{retea:'OMV',adresa:'Calea Floreasca 2',oras:'București',judet:'București',motorina:'7.50'},"
                + "{retea:'Gas Nord',adresa:'Str. Mare 3',oras:'Iași',judet:'Iași',benzina:'6.90'},"
                + "{retea:'MOL',adresa:'fără oraș'}]");
        store("carburant", "motorina");
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.lista_benzinarii);
        // With motorina chosen: Petrom 7.45, OMV 7.50, and Gas Nord, which has only benzina, shows
        // "N/A".
        assertEquals(List.of("7.45", "7.50", "N/A"), texts(list, R.id.pret));
        assertEquals(List.of("Str. Fabricii 1", "Calea Floreasca 2", "Str. Mare 3"), texts(list, R.id.adresa));
        assertEquals("Cluj-Napoca, Cluj", texts(list, R.id.oras_judet).get(0));
        List<Integer> logos = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView logo = list.getChildAt(i).findViewById(R.id.retea);
            logos.add(shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
        // Petrom and OMV have their own drawables; Gas Nord has none and falls back to
        // retea_generica.
        assertEquals(List.of(R.drawable.petrom, R.drawable.omv, R.drawable.retea_generica), logos);

        // A click that resolves to no adapter position must start no activity.
        activity.onItemClick(null, RecyclerView.NO_POSITION);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 1 is OMV, so the map query is its address, city and county joined by commas.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:0,0?q=Calea Floreasca 2, București, București", Uri.decode(intent.getDataString()));
    }

    /** Opens the calculator in the given mode, enters the fields (id, text pairs) and presses Calculate. */
    private static void calculate(MainActivity activity, int mode, Object... fields) {
        click(activity, mode);
        // Fields come as id, text pairs, so the loop steps by two and casts each half.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        click(activity, R.id.buton_calc);
    }

    @Test
    public void calculatorComputesEachMode() {
        MainActivity activity = start();
        click(activity, R.id.buton_calculator);
        assertEquals(View.GONE, activity.findViewById(R.id.calc_quantity_layout).getVisibility());
        calculate(activity, R.id.cantitate_calculator, R.id.calc_distance, "250", R.id.calc_consumption, "6.4",
                R.id.calc_liter_price, "7.20");
        // Quantity mode: 250 km at 6.4 l/100km is 250 × 6.4 / 100 = 16.00 l, and 16 × 7.20 =
        // 115.20 RON.
        assertEquals("16.00 l", text(activity, R.id.field1_value_calculator));
        assertEquals("115.20 RON", text(activity, R.id.field2_value_calculator));

        click(activity, R.id.distanta_calculator);
        assertEquals(View.GONE, activity.findViewById(R.id.calc_distance_layout).getVisibility());
        // Switching to distance mode hides the distance input and resets both results to "N/A".
        assertEquals("N/A", text(activity, R.id.field1_value_calculator));
        assertEquals("N/A", text(activity, R.id.field2_value_calculator));
        calculate(activity, R.id.distanta_calculator, R.id.calc_quantity, "40", R.id.calc_consumption, "8");
        assertEquals("500 km", text(activity, R.id.field1_value_calculator));
        // Distance mode: 40 l at 8 l/100km gives 40 / 8 × 100 = 500 km; the cost 40 × 7.20 =
        // 288.00 uses the price still in the field from the first calculation.
        assertEquals("288.00 RON", text(activity, R.id.field2_value_calculator));

        calculate(activity, R.id.consum_calculator, R.id.calc_quantity, "30", R.id.calc_distance, "400",
                R.id.calc_liter_price, "");
        assertEquals(View.GONE, activity.findViewById(R.id.calc_consumption_layout).getVisibility());
        // Consumption mode: 30 l over 400 km is 30 / 400 × 100 = 7.5 l/100km; the emptied price
        // leaves the cost at "N/A".
        assertEquals("7.5 l/100km", text(activity, R.id.field1_value_calculator));
        assertEquals("N/A", text(activity, R.id.field2_value_calculator));
    }

    @Test
    public void calculatorPutsErrorOnInvalidField() {
        MainActivity activity = start();
        click(activity, R.id.buton_calculator);
        String error = activity.getString(R.string.error_message_input);
        calculate(activity, R.id.cantitate_calculator, R.id.calc_distance, "", R.id.calc_consumption, "6");
        assertEquals(error, error(activity, R.id.calc_distance));
        // Zero consumption parses as a number yet is still rejected, and no result is shown.
        calculate(activity, R.id.cantitate_calculator, R.id.calc_distance, "100", R.id.calc_consumption, "0");
        assertEquals(error, error(activity, R.id.calc_consumption));
        assertEquals("N/A", text(activity, R.id.field1_value_calculator));
        // Text that is not a number is rejected for quantity as well.
        calculate(activity, R.id.distanta_calculator, R.id.calc_quantity, "abc");
        assertEquals(error, error(activity, R.id.calc_quantity));
        // A zero distance is rejected in consumption mode, where it would be the divisor.
        calculate(activity, R.id.consum_calculator, R.id.calc_distance, "0", R.id.calc_quantity, "30");
        assertEquals(error, error(activity, R.id.calc_distance));
        assertEquals("N/A", text(activity, R.id.field1_value_calculator));
    }

    @Test
    public void tipsListShowsStoredItemsAndOpensLink() {
        store("consum", "[{titlu:'Anvelope',descriere:'Presiune corectă',link:'https://a.ro/1',linkdeafisat:'https://www.exemplu.ro/sfaturi/1'},"
                + "{titlu:'Viteză',descriere:'Constantă',link:'https://b.ro/2',linkdeafisat:'http://sfaturi.ro'},"
                + "{titlu:'Greutate',descriere:'Fără bagaje',link:'https://c.ro/3',linkdeafisat:'https://c.ro/3'},"
                + "{titlu:'Fără link',descriere:'-',linkdeafisat:'https://d.ro'}]");
        MainActivity activity = start();
        click(activity, R.id.buton_consum);
        RecyclerView list = tipsList(activity);
        assertEquals(List.of("Anvelope", "Viteză", "Greutate"), texts(list, R.id.titluUtil));
        assertEquals(List.of("Presiune corectă", "Constantă", "Fără bagaje"), texts(list, R.id.descriereUtil));
        assertEquals(List.of("exemplu.ro", "sfaturi.ro", "c.ro"), texts(list, R.id.linkUtil));
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // the ad placer holds 1
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The opened URL is the tip's link, not the linkdeafisat shown in its row.
        assertEquals("https://b.ro/2", intent.getDataString());

        store("consum", "");
        activity = start();
        click(activity, R.id.buton_consum);
        // An empty stored value gives an empty tips list rather than an error.
        assertEquals(List.of(), texts(tipsList(activity), R.id.titluUtil));
    }

    @Test
    public void unpaidUserGetsAdsOnceStoreAnswers() throws Exception {
        MainActivity activity = start();
        // The SDK initialises on its own threads, so the store answer that callBack sets can take
        // seconds.
        assertTrue(idleUntil(AppSingleton.instance::getGotResponseFromAppGalerry, 30_000));
        assertFalse(AppSingleton.instance.getIsPremiumUser());
        click(activity, R.id.buton_calculator);
        // An unpaid user's calculator screen requests a native ad, which fails to load in the test
        // environment.
        assertTrue(idleUntil(() -> logged("Loading native ad for '18b064a2876423a3'"), 10_000));
        assertTrue(idleUntil(() -> logged("onNativeAdLoadFailed(adUnitId=18b064a2876423a3"), 10_000));
        // After a failed load the ad card stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_card).getVisibility());
        click(activity, R.id.buton_consum);
        // For unpaid users the tips list adapter is wrapped by the SDK's ad placer.
        assertTrue(tipsList(activity).getAdapter() instanceof MaxRecyclerAdapter);
        assertTrue(idleUntil(() -> logged("Loading native ad for '6f66527aad9fdcb3'"), 10_000));
    }

    @Test
    public void premiumUserGetsNoAds() throws Exception {
        // Set before start so callBack reads premium as owned.
        AppGallery.setPremiumOwned(true);
        MainActivity activity = start();
        assertTrue(idleUntil(AppSingleton.instance::getGotResponseFromAppGalerry, 30_000));
        assertTrue(AppSingleton.instance.getIsPremiumUser());
        click(activity, R.id.buton_calculator);
        click(activity, R.id.buton_consum);
        // Neither screen requested a native ad for the premium user.
        assertFalse(logged("Loading native ad for"));
    }
}
