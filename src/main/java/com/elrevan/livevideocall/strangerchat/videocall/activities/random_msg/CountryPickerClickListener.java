/*
 * Opens a country picker dialog when the bound view is clicked, passing the dialog title through
 * the picker's arguments bundle. It hands the picker a CountryPickerCallback that holds this
 * listener. When a country is picked, that callback reads the three fields to update the flag, the
 * name label and the profile activity's country code.
 */
package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mukesh.countrypicker.CountryPicker;

public class CountryPickerClickListener implements View.OnClickListener {
    public final ProfileofPeople profile;
    public final ImageView flag;
    public final TextView countryName;

    public CountryPickerClickListener(ProfileofPeople profile, ImageView flag, TextView countryName) {
        this.profile = profile;
        this.flag = flag;
        this.countryName = countryName;
    }

    @Override
    public void onClick(View v) {
        // Create Instance of Country Picker
        final CountryPicker picker = new CountryPicker();

        // Set Dialog Title
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", "Select Country");
        picker.setArguments(bundle);

        // Set Country Picker Callback
        picker.listener = new CountryPickerCallback(this, picker);
        // Each click builds and shows a new picker on the profile activity's fragment manager,
        // under a fixed tag.
        picker.show(profile.getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
