package d.k.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside country picker library (its CountryPicker): a dialog listing the
 * countries of a_2.a() by name, titled by the "dialogTitle" argument; a tap tells the listener n0.
 * Locale has no dial codes, so the listener gets null for the dial code.
 */
public class c_2 extends DialogFragment {
    public d_2 n0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getArguments() != null) {
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        }
        final List<a_2> countries = a_2.a();
        Collections.sort(countries, (x, y) -> x.b.compareTo(y.b));
        List<String> names = new ArrayList<>();
        for (a_2 country : countries) {
            names.add(country.b);
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            a_2 country = countries.get(position);
            if (n0 != null) {
                n0.onSelectCountry(country.b, country.a, null, country.d_4);
            }
        });
        return listView;
    }
}
