package com.mukesh.countrypicker;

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
 * countries of Country.getAllCountries() by name, titled by the "dialogTitle" argument; a tap tells the
 * listener.
 * Locale has no dial codes, so the listener gets null for the dial code.
 */
public class CountryPicker extends DialogFragment {
    public CountryPickerListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getArguments() != null) {
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        }
        final List<Country> countries = Country.getAllCountries();
        Collections.sort(countries, (x, y) -> x.name.compareTo(y.name));
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            names.add(country.name);
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Country country = countries.get(position);
            if (listener != null) {
                listener.onSelectCountry(country.name, country.code, null, country.flag);
            }
        });
        return listView;
    }
}
