package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import android.view.View;

import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

/**
 * Holds the click listener and the picker instance it was created for.
 */
public class CountryPickerCallback implements CountryPickerListener {
    public final CountryPickerClickListener clickListener;
    public final CountryPicker picker;

    public CountryPickerCallback(CountryPickerClickListener countryPickerClickListener, CountryPicker picker) {
        this.clickListener = countryPickerClickListener;
        this.picker = picker;
    }

    /**
     * Shows the picked country's flag and name on the profile screen, keeps its code for saving,
     * and closes the picker.
     */
    @Override
    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
        clickListener.flag.setImageResource(flagDrawableResID);
        clickListener.flag.setVisibility(View.VISIBLE);
        clickListener.countryName.setText(name);
        clickListener.profile.country = code;
        picker.dismiss();
    }
}
