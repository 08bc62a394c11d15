package com.mukesh.countrypicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the outside country picker library (its Country class): a country's ISO code, display
 * name and flag drawable. The countries are java.util.Locale's ISO list; every country gets the same
 * placeholder flag, as no flag images come with it.
 */
public class Country {
    public String code;
    public String name;
    public int flag;

    /** All countries of Locale.getISOCountries(), with their display names. */
    public static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            Country country = new Country();
            country.code = code;
            country.name = new Locale("", code).getDisplayCountry();
            country.flag = android.R.drawable.ic_menu_mylocation;
            countries.add(country);
        }
        return countries;
    }
}
