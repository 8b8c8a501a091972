/*
 * Screen that hosts the exempt-app fragment and connects it to a presenter backed by an
 * AppRepository using the shared ThreadHelper dispatcher. onCreate reuses a fragment found under
 * the tag "ExemptAppFragment", or creates one, builds a new presenter around it, and commits the
 * fragment into parent_fl. Back presses go to the presenter first.
 */
package com.dravitia.Imanager.exempt.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravitia.Imanager.R;
import com.dravitia.Imanager.common.os.ThreadHelper;
import com.dravitia.Imanager.base.activity.BaseActivity;
import com.dravitia.Imanager.exemptapp.contract.ExemptPresenter;
import com.dravitia.Imanager.exemptapp.data.AppRepository;
import com.dravitia.Imanager.exemptapp.view.ExemptAppFragment;
import com.dravitia.Imanager.exemptapp.presenter.ExemptPresenterImpl;

public class ExemptAppActivity extends BaseActivity {

    private ExemptPresenter presenter;

    @Override
    public void onBackPressed() {
        // Falls back to default back handling when the presenter is not built yet or reports that
        // it did not consume the press.
        if (presenter == null || !presenter.handleBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exempt_app);

        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag reuses one the FragmentManager restored after recreation
        // instead of stacking a second copy.
        ExemptAppFragment exemptAppFragment =
                (ExemptAppFragment) fm.findFragmentByTag("ExemptAppFragment");
        if (exemptAppFragment == null)
            exemptAppFragment = ExemptAppFragment.newInstance();

        presenter =
            new ExemptPresenterImpl(
                exemptAppFragment,
                new AppRepository(getApplicationContext(), ThreadHelper.getInstance()));

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.parent_fl, exemptAppFragment, "ExemptAppFragment");
        ft.commit();
    }
}
