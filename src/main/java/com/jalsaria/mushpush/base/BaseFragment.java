package com.jalsaria.mushpush.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: inflates onLayoutRes once, hands the root to initView, then starts
 * the first load with initLayoutData; later calls hand the same view back, off its old parent.
 * Binding views and EventBus are left to the subclass.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The view is kept across onCreateView calls, so a recreated view keeps its state and is not
     * loaded again.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // The old parent must let go of the view, or attaching it again throws
            // IllegalStateException.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(onLayoutRes(), container, false);
        initView(rootView);
        // This runs once per fragment instance, not on every view recreation.
        initLayoutData();
        return rootView;
    }

    public abstract int onLayoutRes();

    public abstract void initView(View view);

    public abstract void initLayoutData();
}
