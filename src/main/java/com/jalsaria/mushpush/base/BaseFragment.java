package com.jalsaria.mushpush.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: inflates onLayoutRes, hands the root to initView, then starts the
 * first load with initLayoutData. Binding views and EventBus are left to the subclass.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(onLayoutRes(), container, false);
        initView(view);
        initLayoutData();
        return view;
    }

    public abstract int onLayoutRes();

    public abstract void initView(View view);

    public abstract void initLayoutData();
}
