/*
 * Shows a grid of ItemUtile entries read from a JSON array stored in the private "PREF"
 * preferences under "consum", with AppLovin MAX native ads placed among them. onCreateView fills
 * the shared list and wraps ConsumRecyclerViewAdapter in a MaxRecyclerAdapter. Ads load only for
 * non-premium users after the AppGalerry response flag is set. onDestroy releases that adapter,
 * the cached view and the list, so the next creation starts fresh. Item clicks reach the host
 * activity only when it implements OnConsumFragmentInteractionListener.
 */
package ro.taldatia.online;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings;
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when the fragment has no arguments; otherwise it is read from ARG_COLUMN_COUNT in
     * onCreate and used as the grid span count.
     */
    private int mColumnCount = 1;
    private OnConsumFragmentInteractionListener mListenerConsum;
    /**
     * The same list object is handed to the inner adapter, so adding to or clearing it here
     * changes what that adapter shows.
     */
    private final List<ItemUtile> listItemConsum = new ArrayList<>();
    /**
     * The inflated view is cached so a later onCreateView returns the same list. This means the
     * adapter, the ad setup and the preference read run only once until the fragment is destroyed.
     */
    private View view;
    private MaxRecyclerAdapter listingAdapter;

    public ConsumFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view==null){
            view = inflater.inflate(R.layout.fragment_utile_list, container, false);

            Activity context = getActivity();
            // The ads and list are set up only when the layout root is itself a RecyclerView;
            // otherwise the inflated view is returned without an adapter.
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));

                // Runs before the adapter is built so the list already holds the stored items. It
                // appends, which is why onDestroy clears the list.
                readFromSharedPreferences();

                // The listener is passed by value now, so later attach or detach calls that change
                // mListenerConsum do not reach this adapter.
                ConsumRecyclerViewAdapter adapter = new ConsumRecyclerViewAdapter(listItemConsum, mListenerConsum);

                MaxAdPlacerSettings adPlacerSettings = new MaxAdPlacerSettings("6f66527aad9fdcb3");
                // Ads take fixed slots at positions 1 and 4, then repeat at an interval of 7, with
                // at most 2 ads preloaded.
                adPlacerSettings.addFixedPosition( 1 );
                adPlacerSettings.addFixedPosition( 4 );
                adPlacerSettings.setRepeatingInterval( 7 );
                adPlacerSettings.setMaxPreloadedAdCount(2);
                listingAdapter = new MaxRecyclerAdapter(adPlacerSettings,adapter,context);
                // Maps the native_ad_utile layout's views to the ad's title, body, advertiser,
                // icon, options and call-to-action parts.
                final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_utile)
                        .setTitleTextViewId( R.id.native_title )
                        .setBodyTextViewId( R.id.native_text )
                        .setAdvertiserTextViewId( R.id.advertiser_name_label )
                        .setIconImageViewId( R.id.native_icon )
                        .setOptionsContentViewGroupId( R.id.ad_options_view )
                        .setCallToActionButtonId( R.id.native_cta )
                        .build();

                listingAdapter.getAdPlacer().setNativeAdViewBinder(binder);
                listingAdapter.getAdPlacer().setAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                recyclerView.setAdapter(listingAdapter);
                // Without this call the MaxRecyclerAdapter still wraps the list but requests no
                // ads, so premium users, or runs without the AppGalerry response, see plain items.
                if (!AppSingleton.instance.getIsPremiumUser() && AppSingleton.instance.getGotResponseFromAppGalerry()) {
                    listingAdapter.loadAds();
                }

            }
        }

        return view;
    }

    private void readFromSharedPreferences(){
        Activity context = getActivity();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);

        // An absent or empty "consum" value leaves the list empty without parsing.
        if (!sharedPreferences.getString("consum", "").isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(sharedPreferences.getString("consum", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each object must have the four string keys titlu, descriere, link and
                    // linkdeafisat; a missing key throws JSONException.
                    listItemConsum.add(new ItemUtile(jsonObject.getString("titlu"), jsonObject.getString("descriere"), jsonObject.getString("link"), jsonObject.getString("linkdeafisat")));
                }
            } catch (JSONException e) {
                // On a parse error the loop stops, but the items added before the failure stay in
                // the list.
                Log.d("xxx", "eroare in json array");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ads go with the fragment; if it is shown again, the list and its ads are built anew.
        if (listingAdapter != null) {
            listingAdapter.destroy();
            listingAdapter = null;
        }
        view = null;
        // Clearing lets the next onCreateView refill the list without duplicating entries.
        listItemConsum.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, and item taps
        // then do nothing.
        if (context instanceof OnConsumFragmentInteractionListener) {
            mListenerConsum = (OnConsumFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListenerConsum = null;
    }

    public interface OnConsumFragmentInteractionListener {
        void onConsumFragmentItemClick(ItemUtile item);
    }
}
