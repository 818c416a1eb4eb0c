/*
 * Two-tab pager screen, with unpaid orders on the first tab and paid orders on the second. It
 * fetches the order list for the serial number saved in LoginPreferences and hands the same list
 * to both OrderFragment tabs. loadOrders needs repository, which is set by the Dagger injection in
 * initView. A center loading dialog appears when the request is subscribed and is hidden in
 * onComplete. A failure shows a network error snackbar.
 */
package app.shop.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvenix.diagnose.activity.shop.OrderFragment;
import com.renvenix.diagnose.module.diagnose.model.UserOrderListInfoResponse;
import com.evratix.baseproject.base.TSViewPagerFragment;
import com.evratix.thinksnsplus.base.AppApplication;
import com.zycx.video.R;

import data.source.remote.LaunchRepository;
import app.shop.common.DaggerShopComponent;
import config.prefs.LoginPreferences;
import common.base.BaseSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OrderListFragment extends TSViewPagerFragment {
    public String serialNo;
    @Inject
    public LaunchRepository repository;

    public static OrderListFragment newInstance(Bundle bundle) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // The serial number is read again every time initData runs, and the orders are reloaded
        // with it.
        serialNo = LoginPreferences.getInstance(mActivity).getString("serialNo");
        loadOrders();
    }
    public void loadOrders() {
        // The request runs on an io thread, is tied to this fragment's lifecycle through
        // bindToLifecycle, and its callbacks arrive on the main thread where the views are
        // touched.
        repository.getOrderList(serialNo).subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UserOrderListInfoResponse>() {
            @Override
            public void onSuccess(UserOrderListInfoResponse response) {
                // A null response or a null order list leaves both tabs as they were. Index 0 and
                // index 1 are the unpaid and paid tabs created in initFragments, and each receives
                // the full list.
                if (response != null && response.getOrderList() != null) {
                    ((OrderFragment) mFragmentList.get(0)).updateOrderList(response.getOrderList());
                    ((OrderFragment) mFragmentList.get(1)).updateOrderList(response.getOrderList());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideCenterLoading();
            }


            @Override
            public void onException(Throwable e) {
                super.onException(e);
                showSnackErrorMessage(getString(R.string.err_net_not_work));
            }
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                super.onSubscribe(d);
                // Shown when the request is subscribed; onComplete is where it is hidden.
                showCenterLoading(getString(R.string.loading));
            }
        });
    }

    @Override
    public void initView(View rootView) {
        // Builds a ShopComponent from the application's component and injects repository. This
        // happens before the base initView runs.
        DaggerShopComponent.builder().appComponent(AppApplication.AppComponentHolder.getAppComponent()).build().inject(this);
        super.initView(rootView);
        mTsvToolbar.setLeftImg(0);
    }


    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public int getOffsetPage() {
        return 2;
    }

    @Override
    public int tabSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.spacing_bigger_large_58);
    }

    @Override
    public boolean needCenterLoadingDialog() {
        return true;
    }

    @Override
    public String setCenterTitle() {
        return getString(R.string.mine_my_order);
    }

    @Override
    public List<Fragment> initFragments() {
        // Creates the two tabs only once and reuses them on later calls.
        // OrderFragment.newInstance(0) and newInstance(1) must stay in the same order as the
        // titles in initTitles.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                mFragmentList.add(OrderFragment.newInstance(i));
            }
        }
        return mFragmentList;
    }


    @Override
    public List<String> initTitles() {
        // Title order matches initFragments: unpaid for tab 0, paid for tab 1.
        return Arrays.asList(new String[]{getString(R.string.mine_order_unpaid), getString(R.string.mine_order_paid)});
    }

    @Override
    public boolean showToolbar() {
        return true;
    }
}
