package com.evratix.baseproject.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class TSFragment<P> extends Fragment {

    protected P mPresenter;
    protected Activity mActivity;
    protected View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getBodyLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = setCenterTitle();
        if (title != null) {
            mActivity.setTitle(title);
        }
        initView(view);
        initData();
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public abstract int getBodyLayoutId();

    public void initView(View rootView) {
    }

    public void initData() {
    }

    public String setCenterTitle() {
        return null;
    }
}
