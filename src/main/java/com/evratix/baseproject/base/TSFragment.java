package com.evratix.baseproject.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evratix.baseproject.R;
import com.evratix.common.mysnackbar.Prompt;
import com.evratix.thinksnsplus.data.beans.SystemConfigBean;
import com.trello.rxlifecycle4.components.support.RxFragment;

import com.tbruyelle.rxpermissions3.RxPermissions;

import org.simple.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page built from an optional toolbar, an optional divider and the body layout
 * {@link #getBodyLayoutId()}, with ButterKnife bound to it and a snack bar along its bottom.
 */
public abstract class TSFragment<P> extends RxFragment {

    private static final long SNACK_DURATION = 2000;

    protected Activity mActivity;
    protected P mPresenter;
    protected View mRootView;
    protected SystemConfigBean mSystemConfigBean;

    private Unbinder mUnbinder;
    protected CenterLoadingDialog mCenterLoadingDialog;
    protected RxPermissions mRxPermissions;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private TextView mCenterText;
    private TextView mSnackView;
    private final Runnable mHideSnack = () -> mSnackView.setVisibility(View.GONE);

    public abstract int getBodyLayoutId();

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public boolean useEventBus() {
        return false;
    }

    public boolean showToolbar() {
        return true;
    }

    public boolean showToolBarDivider() {
        return false;
    }

    public int setToolBarDividerColor() {
        return R.color.divider;
    }

    public int setStatusBarColor() {
        return R.color.themeColor;
    }

    /** The toolbar's left image; 0 for none. */
    public int setLeftImg() {
        return R.drawable.abc_ic_ab_back_material;
    }

    /** True: the page draws under a transparent status bar. */
    public boolean isImmersion() {
        return false;
    }

    public String setCenterTitle() {
        return "";
    }

    public boolean usePermisson() {
        return false;
    }

    public boolean setUseSatusbar() {
        return true;
    }

    public boolean setUseStatusView() {
        return true;
    }

    public boolean setStatusbarGrey() {
        return false;
    }

    public void addSubscrebe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void initView(View rootView) {
    }

    public void initData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (usePermisson()) {
            mRxPermissions = new RxPermissions(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_ts, container, false);
        LinearLayout content = mRootView.findViewById(R.id.ll_ts_content);
        if (showToolbar()) {
            View toolbar = inflater.inflate(R.layout.toolbar_default, content, false);
            content.addView(toolbar);
            initDefaultToolBar(toolbar);
            setCenterText(setCenterTitle());
        }
        if (showToolBarDivider()) {
            View divider = new View(mActivity);
            divider.setBackgroundResource(setToolBarDividerColor());
            content.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        content.addView(inflater.inflate(getBodyLayoutId(), content, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mSnackView = mRootView.findViewById(R.id.tv_snack);
        mActivity.getWindow().setStatusBarColor(isImmersion() ? Color.TRANSPARENT : ContextCompat.getColor(mActivity, setStatusBarColor()));
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /** Makes toolbar (a toolbar_default layout) the page's toolbar: its left button goes back. */
    protected void initDefaultToolBar(View toolbar) {
        ImageView left = toolbar.findViewById(R.id.iv_toolbar_left);
        left.setImageResource(setLeftImg());
        left.setOnClickListener(v -> mActivity.onBackPressed());
        mCenterText = toolbar.findViewById(R.id.tv_toolbar_center);
    }

    protected void setCenterText(String text) {
        mCenterText.setText(text);
    }

    protected void setCenterTextColor(int colorRes) {
        mCenterText.setTextColor(ContextCompat.getColor(mActivity, colorRes));
    }

    public void showSnackMessage(String message, Prompt prompt) {
        mSnackView.setText(message);
        mSnackView.setBackgroundResource(prompt == Prompt.SUCCESS ? R.color.prompt_success : R.color.prompt_error);
        mSnackView.setVisibility(View.VISIBLE);
        mSnackView.removeCallbacks(mHideSnack);
        mSnackView.postDelayed(mHideSnack, SNACK_DURATION);
    }

    public void showSnackErrorMessage(String message) {
        showSnackMessage(message, Prompt.ERROR);
    }

    public boolean needCenterLoadingDialog() {
        return false;
    }

    public void showCenterLoading(String message) {
        if (!needCenterLoadingDialog()) {
            return;
        }
        if (mCenterLoadingDialog == null) {
            mCenterLoadingDialog = new CenterLoadingDialog(mActivity);
        }
        mCenterLoadingDialog.showStateIng(message, true);
    }

    public void showCenterLoading(int messageRes, boolean cancelable) {
        if (needCenterLoadingDialog()) {
            if (mCenterLoadingDialog == null) {
                mCenterLoadingDialog = new CenterLoadingDialog(mActivity);
            }
            mCenterLoadingDialog.showStateIng(getString(messageRes), cancelable);
        }
    }

    public void hideCenterLoading() {
        if (mCenterLoadingDialog != null) {
            mCenterLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideCenterLoading();
        super.onDestroyView();
        mSnackView.removeCallbacks(mHideSnack);
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposables.dispose();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
