/*
 * A searchable list of the device's reset software. init reads the serial in use and loads its
 * software list off the main thread. It then lets the ARouter service at /reset/adapter fill the
 * RecyclerView, with this activity as the click listener. Typing writes the keyword into the
 * static SearchFilter.keyword and redraws the adapter, and onDestroy clears the keyword and drops
 * the load.
 */
package com.renvenix.diagnose.activity.shop;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evratix.baseproject.baselib.base.BaseToolBarActivity;
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel;
import com.evratix.thinksnsplus.base.AppApplication;
import com.renvenix.diagnose.Activity.diagnose.adapter.IDownLoadAdapterService;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.us.evtavo.R;

import common.base.SearchFilter;
import config.prefs.LoginPreferences;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The reset and maintenance software; the tapped one goes back to the caller as "s_p_id". */
public class ResetMainSoftActivity extends BaseToolBarActivity<BaseViewModel> implements IDownLoadAdapterService.OnIconClickListener {
    private Disposable loading;

    public ResetMainSoftActivity() {
        // No click ids are passed here, unlike ShopSoftListActivity, which passes its two buttons.
        super(R.layout.activity_reset_soft, new int[0], false, false, false);
    }

    @Override
    public String setTitle() {
        return getString(R.string.reset_soft_title);
    }

    @Override
    public void init() {
        String serialNo = LoginPreferences.getInstance(this).getString("serialNo");
        IDownLoadAdapterService service = (IDownLoadAdapterService) ARouter.getInstance().build("/reset/adapter").navigation();
        RecyclerView recyclerView = findViewById(R.id.rv_soft);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchFilter.keyword = s.toString();
                // The adapter is only set once the load has finished, so text typed earlier has
                // nothing to redraw.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        loading = AppApplication.AppComponentHolder.getAppComponent().remoteLaunchRepository().loadSoftList(this, serialNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(false).subscribe(loaded -> {
                    if (!loaded) {
                        showSnackErrorMessage(getString(R.string.err_net_not_work));
                    }
                    service.bindAdapter(this, recyclerView, this);
                });
    }

    @Override
    public void onIconClick(CarIcon icon) {
        setResult(RESULT_OK, new Intent().putExtra("s_p_id", icon.getSoftPackageId()));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callback from binding views of a destroyed activity.
        // SearchFilter.keyword is static, so without clearing it the keyword would outlive this
        // screen.
        loading.dispose();
        SearchFilter.keyword = null;
        super.onDestroy();
    }
}
