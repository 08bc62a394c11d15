package d.k.a;

/**
 * Stand-in for the outside country picker library (its CountryPickerListener): told the country
 * picked in the picker (c_2).
 */
public interface d_2 {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
