package d.k.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the outside country picker library (its Country class): a country's ISO code (a),
 * display name (b) and flag drawable (d_4). The countries are java.util.Locale's ISO list; every
 * country gets the same placeholder flag, as no flag images come with it.
 */
public class a_2 {
    public String a;
    public String b;
    public int d_4;

    /** All countries of Locale.getISOCountries(), with their display names. */
    public static List<a_2> a() {
        List<a_2> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            a_2 country = new a_2();
            country.a = code;
            country.b = new Locale("", code).getDisplayCountry();
            country.d_4 = android.R.drawable.ic_menu_mylocation;
            countries.add(country);
        }
        return countries;
    }
}
