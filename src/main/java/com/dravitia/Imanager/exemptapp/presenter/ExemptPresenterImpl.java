/*
 * Connects the fragment to the repository: start loads and shows the apps, and Back saves the
 * ticks.
 */
package com.dravitia.Imanager.exemptapp.presenter;

import com.dravitia.Imanager.exemptapp.contract.ExemptPresenter;
import com.dravitia.Imanager.exemptapp.data.AppRepository;
import com.dravitia.Imanager.exemptapp.view.ExemptAppFragment;

public class ExemptPresenterImpl implements ExemptPresenter {
    private final ExemptAppFragment view;
    private final AppRepository repository;
    /**
     * Stays false until the list is on screen. Before that the view has no rows, so a save would
     * overwrite the stored set with an empty one.
     */
    private boolean loaded;

    public ExemptPresenterImpl(ExemptAppFragment view, AppRepository repository) {
        this.view = view;
        this.repository = repository;
        // Because the wiring happens here, this object must be built before the fragment's view
        // exists, since onViewCreated calls start.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        repository.loadApps(apps -> {
            view.showApps(apps, repository.loadExempt());
            loaded = true;
        });
    }

    /** Saves the ticked apps once the list is shown, and lets Back close the screen. */
    @Override
    public boolean handleBackPressed() {
        if (loaded) {
            repository.saveExempt(view.getExemptPackages());
        }
        return false;
    }
}
