/*
 * Fuel calculator screen: the user picks one of three modes in a toggle group, enters numbers, and
 * Calculate derives the missing value plus an optional trip cost. The toggle listener shows only
 * the inputs a mode needs and resets both result fields, while calculateResults reads the inputs
 * and applies the formula of whichever button is checked. A native ad is requested when the view
 * is built and again on each Calculate press, but only for non-premium users once AppSingleton
 * reports a response from AppGalerry. Each view creation also logs a Firebase select-content
 * event.
 */
package ro.taldatia.online;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class CalculatorFragment extends Fragment {
    private Context activityContext;
    private EditText distanceInput, consumptionInput, quantityInput, priceLiterInput;
    private TextView field1Text, field1Value, field2Text, field2Value;
    /**
     * Appended to cost results and shown as the price field suffix.
     */
    private String currency= "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        activityContext = getActivity();
        // Set before the price suffix below is applied, so the suffix reads "RON".
        currency = "RON";
        CardView nativeAdCardView = view.findViewById(R.id.native_ad_card);
        // Hidden at first; nothing in this file shows it again, so only the ad loading call can do
        // that.
        nativeAdCardView.setVisibility(View.GONE);

        LinearLayout nativeAdLinearLayout = view.findViewById(R.id.native_ad_container);
        distanceInput = view.findViewById(R.id.calc_distance);
        TextInputLayout distanceInputLayout = view.findViewById(R.id.calc_distance_layout);

        consumptionInput = view.findViewById(R.id.calc_consumption);
        TextInputLayout consumptionInputLayout = view.findViewById(R.id.calc_consumption_layout);

        quantityInput = view.findViewById(R.id.calc_quantity);
        TextInputLayout quantityInputLayout = view.findViewById(R.id.calc_quantity_layout);

        priceLiterInput = view.findViewById(R.id.calc_liter_price);
        TextInputLayout priceInputLayout = view.findViewById(R.id.calc_liter_price_layout);
        priceInputLayout.setSuffixText(currency);

        field1Text = view.findViewById(R.id.field1_text_calculator);
        field1Value = view.findViewById(R.id.field1_value_calculator);
        field1Value.setText("N/A");
        field2Text = view.findViewById(R.id.field2_text_calculator);
        field2Text.setText(R.string.cost_calatorie_calculator);
        field2Value = view.findViewById(R.id.field2_value_calculator);


        MaterialButtonToggleGroup toggleButton = view.findViewById(R.id.toggleButton_calculator);
        // Unchecking everything before the listener is attached makes the later check of the
        // quantity button a real change, so the listener runs and sets up the first layout.
        toggleButton.clearChecked();
        MaterialButton buttonCantitate = view.findViewById(R.id.cantitate_calculator);
        MaterialButton buttonDistanta = view.findViewById(R.id.distanta_calculator);
        MaterialButton buttonConsum = view.findViewById(R.id.consum_calculator);

        // The listener also fires when a button is unchecked, so each case tests isChecked and
        // ignores the uncheck event of the button being left.
        toggleButton.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            switch (checkedId) {
                case R.id.cantitate_calculator:
                    // Quantity mode hides the quantity input, because quantity is the value being
                    // computed from distance and consumption.
                    if (buttonCantitate.isChecked()) {
                        distanceInputLayout.setVisibility(View.VISIBLE);
                        quantityInputLayout.setVisibility(View.GONE);
                        consumptionInputLayout.setVisibility(View.VISIBLE);
                        field1Text.setText(R.string.quantity_result_text);
                        field1Value.setText("N/A");
                        field2Value.setText("N/A");
                    }

                    break;
                case R.id.distanta_calculator:
                    // Distance mode hides the distance input and computes distance from quantity
                    // and consumption.
                    if (buttonDistanta.isChecked()) {
                        distanceInputLayout.setVisibility(View.GONE);
                        quantityInputLayout.setVisibility(View.VISIBLE);
                        consumptionInputLayout.setVisibility(View.VISIBLE);
                        field1Text.setText(R.string.distance_possible_calculator);
                        field1Value.setText("N/A");
                        field2Value.setText("N/A");
                    }
                    break;
                case R.id.consum_calculator:
                    // Consumption mode hides the consumption input and computes it from distance
                    // and quantity.
                    if (buttonConsum.isChecked()) {
                        distanceInputLayout.setVisibility(View.VISIBLE);
                        quantityInputLayout.setVisibility(View.VISIBLE);
                        consumptionInputLayout.setVisibility(View.GONE);
                        field1Text.setText(R.string.consumption_input_calculator);
                        field1Value.setText("N/A");
                        field2Value.setText("N/A");
                    }
                    break;
                default:
                    break;
            }
        });
        // Checked after the listener is attached, so the screen opens in quantity mode with its
        // inputs shown.
        toggleButton.check(R.id.cantitate_calculator);

        MaterialButton buttonCalculeaza = view.findViewById(R.id.buton_calc);
        buttonCalculeaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad request comes before the calculation, so every press asks for a new ad
                // even when the input is invalid.
                showNativeAd(nativeAdLinearLayout, nativeAdCardView);

                calculateResults(toggleButton);
            }
        });
        showNativeAd(nativeAdLinearLayout, nativeAdCardView);

        // Runs on every onCreateView, so each time the calculator is shown one SELECT_CONTENT
        // event with CONTENT "Calculator" is logged.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activityContext);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT, "Calculator");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        return view;
    }

    private void showNativeAd(LinearLayout nativeAdLinearLayout, CardView nativeAdCardView){
        // Both conditions must hold: a premium user never gets the ad, and nothing loads before
        // the AppGalerry response flag is true. Each call creates a new Reclame.
        if (!AppSingleton.instance.getIsPremiumUser() && AppSingleton.instance.getGotResponseFromAppGalerry()) {
            Reclame reclame = new Reclame();
            reclame.loadNativeAd(activityContext, "18b064a2876423a3", nativeAdLinearLayout, R.layout.native_ad_setari, nativeAdCardView);
        }
    }

    /**
     * Hides the keyboard, then validates the inputs of the current mode. When the first checked
     * input fails, only its error is set and the results stay as they were. When the price is
     * invalid, the main result is still shown but the cost field keeps its previous text, which is
     * "N/A" after a mode switch.
     */
    private void calculateResults(MaterialButtonToggleGroup toggleButton){
        //ascunde tastatura
        Activity activity = getActivity();
        // The keyboard is hidden only when some view in the activity has focus, since its window
        // token is needed.
        View v = activity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        String consumptionString = consumptionInput.getText().toString().trim();
        String quantityString = quantityInput.getText().toString().trim();
        String distanceString = distanceInput.getText().toString().trim();
        String priceLiterString = priceLiterInput.getText().toString().trim();

        // If no button is checked, no case matches and nothing is computed.
        switch (toggleButton.getCheckedButtonId()){
            case R.id.cantitate_calculator:
                if (UtileFuel.isValidFloat(distanceInput)){
                    // Because of the && short-circuit, parseFloat runs only after isValidFloat
                    // accepted the field. A consumption of 0 is rejected with the input error.
                    if (UtileFuel.isValidFloat(consumptionInput) && Math.signum(Float.parseFloat(consumptionString)) != 0) {
                        // Litres = km × l/100km ÷ 100; 250 km at 6.4 gives 16.00 l, and a price of
                        // 7 then gives 112.00 RON.
                        float quantity = Float.parseFloat(distanceString) * Float.parseFloat(consumptionString)/100;
                        field1Value.setText(String.format(Locale.US, "%.2f", quantity) +" l");
                        if (UtileFuel.isValidFloat(priceLiterInput)) {
                            field2Value.setText(String.format(Locale.US, "%.2f", quantity * Float.parseFloat(priceLiterString)) + " " + currency);
                        }
                    } else {
                        consumptionInput.setError(getString(R.string.error_message_input));
                    }
                } else {
                    distanceInput.setError(getString(R.string.error_message_input));
                }
                break;
            case R.id.distanta_calculator:
                if (UtileFuel.isValidFloat(quantityInput)){
                    // The zero check here keeps the division below from dividing by a zero
                    // consumption.
                    if (UtileFuel.isValidFloat(consumptionInput) && Math.signum(Float.parseFloat(consumptionString)) != 0) {
                        // Km = litres ÷ l/100km × 100; 40 l at 8 gives 500, printed with no
                        // decimals as "500 km".
                        float distance = Float.parseFloat(quantityString) / Float.parseFloat(consumptionString) * 100;
                        field1Value.setText(String.format(Locale.US, "%.0f", distance) +" km");
                        if (UtileFuel.isValidFloat(priceLiterInput)) {
                            // The cost uses the entered quantity, not the computed distance: 40 l
                            // at 7 gives 280.00 RON.
                            field2Value.setText(String.format(Locale.US, "%.2f", Float.parseFloat(quantityString) * Float.parseFloat(priceLiterString)) + " " + currency);
                        }
                    } else {
                        consumptionInput.setError(getString(R.string.error_message_input));
                    }
                } else {
                    quantityInput.setError(getString(R.string.error_message_input));
                }
                break;
            case R.id.consum_calculator:
                // A zero distance is rejected here because it is the divisor below.
                if (UtileFuel.isValidFloat(distanceInput) && Math.signum(Float.parseFloat(distanceString)) != 0){
                    if (UtileFuel.isValidFloat(quantityInput)) {
                        // L/100km = litres ÷ km × 100; 30 l over 400 km gives 7.5, shown with one
                        // decimal.
                        float consumption = Float.parseFloat(quantityString) / Float.parseFloat(distanceString) * 100;
                        field1Value.setText(String.format(Locale.US, "%.1f", consumption) +" l/100km");
                        if (UtileFuel.isValidFloat(priceLiterInput)) {
                            field2Value.setText(String.format(Locale.US, "%.2f", Float.parseFloat(quantityString) * Float.parseFloat(priceLiterString)) + " " + currency);
                        }
                    } else {
                        quantityInput.setError(getString(R.string.error_message_input));
                    }
                } else {
                    distanceInput.setError(getString(R.string.error_message_input));
                }
                break;
        }
    }
}
