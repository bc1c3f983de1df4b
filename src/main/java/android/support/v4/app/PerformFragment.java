/*
 * Each lifecycle step only forwards to the support Fragment's own implementation, so behaviour
 * stays the same. A subclass overriding one of these must still call super, since the base step is
 * what moves the fragment through its states, in the order create, create view, start, resume,
 * then pause, stop, destroy view and destroy.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Support Fragment whose package-private perform* lifecycle steps are re-declared protected, so
 * that a subclass in another package (NodeFragment) overrides the very methods FragmentManager
 * calls.
 */
public class PerformFragment extends Fragment {

    @Override
    protected void performCreate(Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
    }

    @Override
    protected View performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever the base step produces, which is null when the fragment builds no view.
        return super.performCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void performStart() {
        super.performStart();
    }

    @Override
    protected void performResume() {
        super.performResume();
    }

    @Override
    protected void performPause() {
        super.performPause();
    }

    @Override
    protected void performStop() {
        super.performStop();
    }

    @Override
    protected void performDestroyView() {
        super.performDestroyView();
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
    }
}
