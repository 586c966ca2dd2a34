/*
 * Base fragment that inflates a layout chosen by the subclass and hands its root to initViews.
 * Subclasses must set layoutResId before onCreateView, because the -1 default is not a valid
 * resource. Arguments are cached in onCreate.
 */
package com.obvirix.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTitleFragment extends Fragment {

    protected View rootView = null;

    protected int layoutResId = -1;

    protected Bundle arguments = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutResId, container, false);
        initViews(rootView);
        return rootView;
    }

    abstract protected void initViews(View rootView);
}
