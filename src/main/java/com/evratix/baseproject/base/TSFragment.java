package com.evratix.baseproject.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evratix.baseproject.R;
import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * A screen fragment: a toolbar with a back arrow and the centre title above the body layout, a
 * centre loading dialog and error messages.
 */
public abstract class TSFragment<P> extends RxFragment {
    protected Activity mActivity;
    private Dialog loadingDialog;

    protected abstract int getBodyLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ts, container, false);
        root.findViewById(R.id.rl_toolbar).setVisibility(showToolbar() ? View.VISIBLE : View.GONE);
        ((TextView) root.findViewById(R.id.tv_toolbar_center)).setText(setCenterTitle());
        root.findViewById(R.id.iv_toolbar_left).setOnClickListener(v -> mActivity.onBackPressed());
        inflater.inflate(getBodyLayoutId(), root.findViewById(R.id.fl_body), true);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void initView(View rootView) {
    }

    public void initData() {
    }

    public void setPresenter(P presenter) {
    }

    public String setCenterTitle() {
        return "";
    }

    public boolean showToolbar() {
        return true;
    }

    public boolean needCenterLoadingDialog() {
        return false;
    }

    public void showCenterLoading(String message) {
        if (!needCenterLoadingDialog()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mActivity, R.style.daig);
            loadingDialog.setContentView(R.layout.dialog_center_loading);
        }
        ((TextView) loadingDialog.findViewById(R.id.tv_loading_message)).setText(message);
        loadingDialog.show();
    }

    public void hideCenterLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showSnackErrorMessage(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        hideCenterLoading();
        super.onDestroyView();
    }
}
