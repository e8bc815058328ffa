package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the SDK screens: the view comes from initView(). mActivity is the hosting CallActivity,
 * or null when the fragment sits in FragmentHolder.
 */
public abstract class BaseFragment extends Fragment {

    protected CallActivity mActivity;

    public abstract View initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = context instanceof CallActivity ? (CallActivity) context : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }
}
