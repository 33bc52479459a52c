package ro.taldatia.online;

import android.widget.EditText;

class UtileFuel {

    /**
     * Whether the field holds a number: its trimmed text parses as a float.
     */
    static boolean isValidFloat(EditText editText) {
        try {
            Float.parseFloat(editText.getText().toString().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
