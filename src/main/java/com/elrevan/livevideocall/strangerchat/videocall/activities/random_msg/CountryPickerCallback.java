package com.elrevan.livevideocall.strangerchat.videocall.activities.random_msg;

import d.k.a.c_2;
import d.k.a.d_2;

/**
 * Holds the click listener and the picker instance it was created for.
 */
public class CountryPickerCallback implements d_2 {
    public final CountryPickerClickListener clickListener;
    public final c_2 picker;

    public CountryPickerCallback(CountryPickerClickListener countryPickerClickListener, c_2 picker) {
        this.clickListener = countryPickerClickListener;
        this.picker = picker;
    }
}
