/*
 * Base class for the app's fragments, which supply their layout and four setup steps. onCreateView
 * inflates the layout and then calls initView, initData, setListener and doBusiness in a fixed
 * order before returning the view. Because initView runs first, later steps can use the widgets it
 * finds. The startActivity helpers build an Intent from the host activity and add a Bundle only
 * when one is given.
 */
package com.lorlalix.information.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of every tab: inflates bindLayout(), then runs initView, initData, setListener and
 * doBusiness in that order; clicks registered with this reach widgetClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract void doBusiness(Context mContext);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container supplies only layout parameters, and the view is
        // returned so the fragment manager can attach it itself.
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        initData();
        setListener();
        // Gets the host activity as its context; this runs during onCreateView, while the fragment
        // is attached.
        doBusiness(getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void startActivity(Class<?> clz) {
        // Delegates with a null bundle, so the started screen gets no extras.
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        // A null bundle is skipped rather than passed to putExtras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Started from the fragment, so the result comes back to its onActivityResult.
     */
    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
