/*
 * Presenter side of the exempt-apps screen: it loads the list and saves the ticks on Back.
 */
package com.dravitia.Imanager.exemptapp.contract;

public interface ExemptPresenter {

    /** Fills the view with the installed apps, the exempt ones ticked. */
    void start();

    /** Returns true when Back is consumed here, false to let the screen close. */
    boolean handleBackPressed();
}
