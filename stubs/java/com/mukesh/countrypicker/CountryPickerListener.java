package com.mukesh.countrypicker;

/**
 * Stand-in for the outside country picker library (its CountryPickerListener): told the country
 * picked in the CountryPicker.
 */
public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
