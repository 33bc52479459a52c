/*
 * Main screen: it fills a list with the stations stored as JSON under "benzinarii" in the "PREF"
 * preferences, and three buttons switch between that list and two fragments. onCreate reads the
 * stations, hands them and the saved fuel choice to the list adapter, then starts the ad SDK.
 * Clicks in the list or in the tips fragment come back here and open a map search or a link
 * through an ACTION_VIEW intent. When the SDK is ready, callBack records in AppSingleton whether
 * premium is owned.
 */
package ro.taldatia.online;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.taldatia.online.data.Benzinarie;
import ro.taldatia.online.data.Utils;

public class MainActivity extends Activity implements BenzinariiRecyclerViewAdapter.ItemClickListener,
        ConsumFragment.OnConsumFragmentInteractionListener, AdSDKInitilizedListener {

    /**
     * Filled by readBenzinarii before the adapter gets the same list; onItemClick indexes it by
     * adapter position, so both must keep the same order.
     */
    private final List<Benzinarie> benzinarii = new ArrayList<>();
    private final CalculatorFragment calculatorFragment = new CalculatorFragment();
    private final ConsumFragment consumFragment = new ConsumFragment();
    private RecyclerView listaBenzinarii;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences sharedPreferences = getSharedPreferences("PREF", MODE_PRIVATE);
        // A missing key gives "", which readBenzinarii treats as no stations.
        readBenzinarii(sharedPreferences.getString("benzinarii", ""));

        listaBenzinarii = findViewById(R.id.lista_benzinarii);
        listaBenzinarii.setLayoutManager(new LinearLayoutManager(this));
        BenzinariiRecyclerViewAdapter adapter = new BenzinariiRecyclerViewAdapter(this, benzinarii,
                sharedPreferences.getString("carburant", Utils.CARBURANTI[0]));
        adapter.setClickListener(this);
        listaBenzinarii.setAdapter(adapter);

        findViewById(R.id.buton_benzinarii).setOnClickListener(v -> show(null));
        findViewById(R.id.buton_calculator).setOnClickListener(v -> show(calculatorFragment));
        findViewById(R.id.buton_consum).setOnClickListener(v -> show(consumFragment));

        Reclame.initializeSdk(this, this);
    }

    /**
     * Shows the fragment over the stations list, or the stations list alone when it is null.
     */
    private void show(Fragment fragment) {
        listaBenzinarii.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
        Fragment current = getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else if (current != null) {
            // With no fragment shown there is nothing to remove, so pressing the stations button
            // again changes nothing.
            getFragmentManager().beginTransaction().remove(current).commit();
        }
    }

    /**
     * Reads the stations from their JSON array. A malformed entry ends the read; the stations
     * before it stay.
     */
    private void readBenzinarii(String json) {
        // Skips parsing when nothing was stored; the list stays empty.
        if (json.isEmpty()) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, String> preturi = new HashMap<>();
                // Only known fuel ids are copied; a fuel the entry lacks has no map key, which
                // Utils turns into "N/A".
                for (String carburant : Utils.CARBURANTI) {
                    if (jsonObject.has(carburant)) {
                        preturi.put(carburant, jsonObject.getString(carburant));
                    }
                }
                // The getString calls run before add, so an entry missing any of these four keys
                // throws here and is left out; e.g. a fourth entry holding only retea and adresa
                // stops the read with three stations.
                benzinarii.add(new Benzinarie(jsonObject.getString("retea"), jsonObject.getString("adresa"),
                        jsonObject.getString("oras"), jsonObject.getString("judet"), preturi));
            }
        } catch (JSONException e) {
            Log.d("xxx", "eroare in json array");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // NO_POSITION is -1 and would make benzinarii.get throw.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Benzinarie benzinarie = benzinarii.get(position);
        String adresa = benzinarie.getAdresa() + ", " + benzinarie.getOras() + ", " + benzinarie.getJudet();
        // The 0,0 coordinates with a q query ask a map app to search the encoded text, e.g. "Calea
        // Floreasca 2, București, București".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(adresa))));
    }

    @Override
    public void onConsumFragmentItemClick(ItemUtile item) {
        // Opens link rather than linkdeafisat.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
    }

    /**
     * Called once the ad SDK is initialised: asks the store whether premium is owned.
     */
    @Override
    public void callBack() {
        // Premium is set before the response flag, so code that waits on the flag then reads an
        // updated premium value.
        AppSingleton.instance.setIsPremiumUser(AppGallery.isPremiumOwned());
        AppSingleton.instance.setGotResponseFromAppGalerry(true);
    }
}
