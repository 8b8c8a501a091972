/*
 * A multiple-choice ListView of app labels, with a parallel list of package names so that a row
 * position maps back to its package.
 */
package com.dravitia.Imanager.exemptapp.view;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dravitia.Imanager.exemptapp.contract.ExemptPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The installed apps, one tick each; a ticked app is exempt. */
public class ExemptAppFragment extends Fragment {
    private ExemptPresenter presenter;
    private ListView listView;
    /**
     * packages.get(i) is the package of row i; showApps rebuilds this list together with the
     * adapter.
     */
    private final List<String> packages = new ArrayList<>();

    public static ExemptAppFragment newInstance() {
        return new ExemptAppFragment();
    }

    public void setPresenter(ExemptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // Multiple choice lets setItemChecked keep several rows ticked and getCheckedItemPositions
        // report them.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // presenter must already be set here; start fills the list asynchronously.
        presenter.start();
    }

    /** apps: package name to label. */
    public void showApps(Map<String, String> apps, Set<String> exempt) {
        packages.clear();
        packages.addAll(apps.keySet());
        // The labels come from apps.values() in the same order as keySet, so row i's label belongs
        // to packages.get(i).
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(),
                android.R.layout.simple_list_item_multiple_choice, new ArrayList<>(apps.values())));
        // Ticks are applied after the adapter is set, e.g. exempt {b} with packages [a, b] ticks
        // only row 1.
        for (int i = 0; i < packages.size(); i++) {
            listView.setItemChecked(i, exempt.contains(packages.get(i)));
        }
    }

    public Set<String> getExemptPackages() {
        Set<String> exempt = new HashSet<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < packages.size(); i++) {
            if (checked.get(i)) {
                exempt.add(packages.get(i));
            }
        }
        return exempt;
    }
}
