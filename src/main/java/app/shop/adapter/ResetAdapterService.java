/*
 * Shows the reset-function car icons for the logged-in serial number as a list without download
 * controls. Each row shows a name, a first-letter badge, an expiry line and the version. A tap on
 * the row, or on the hidden download button, reports that icon through OnIconClickListener. Only
 * bindAdapter, openSoftware and openSoftwareById do any work; the other interface methods are
 * empty. bindAdapter restores OkDownload tasks the same way the download list does and filters the
 * icons before showing them.
 */
package app.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvenix.diagnose.Activity.diagnose.adapter.IDownLoadAdapterService;
import com.renvenix.diagnose.activity.shop.CarIconDownloadAdapter;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.renvenix.diagnose.widget.dialog.DownloadProgressButton;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.evratix.baseproject.utils.CommonUtil;
import com.evratix.common.base.BaseApplication;
import com.zycx.video.R;

import app.core.diagnose.utils.DiagnoseUtils;
import app.shop.common.SoftwareLauncher;
import app.db.icon.CarIconManager;
import common.base.SearchFilter;
import config.prefs.LoginPreferences;
import download.DeviceDataManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/reset/adapter")
public class ResetAdapterService implements IDownLoadAdapterService {

    private Context context;
    public DeviceDataManager repository;
    public ResetIconAdapter adapter;
    public IDownLoadAdapterService.OnIconClickListener listener;

    @Override
    public void bindAdapter(Context context, RecyclerView mRecyclerView, IDownLoadAdapterService.OnIconClickListener listener) {
        // Clears every OkDownload listener before storing the new click listener and context that
        // the row adapter reads.
        OkDownload.getInstance().clearListener();
        this.listener = listener;
        this.context = context;
        String serialNo = LoginPreferences.getInstance(context).getString("serialNo");
        repository = DeviceDataManager.getInstance();
        OkDownload.restore(DownloadManager.getInstance().getAll());
        DownloadManager.getInstance().getFinished();
        // The constructor also writes this.context, using the same value.
        adapter = new ResetIconAdapter(context);
        mRecyclerView.setAdapter(adapter);
        CarIconManager manager = CarIconManager.getInstance(BaseApplication.getContext());
        List<CarIcon> iconModels = manager.getResetIcons(serialNo);
        // filterVisibleIcons loops over the list directly, so a null result from getResetIcons
        // throws NullPointerException.
        adapter.setNewData(filterVisibleIcons(iconModels));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Uses a fresh DefaultItemAnimator, so change animations stay enabled here.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);
    }




    /**
     * Keeps an icon only when its package id is not DEMO, neither its own nor its parent package
     * id is EOBD2, and it is not expired. Order is kept, and the checks are case sensitive. The
     * DEMO test calls equals on getSoftPackageId, so that id must not be null; the EOBD2 tests
     * accept null. For example, DEMO, an expired BENZ, a BMW whose parent is EOBD2, and AUDI
     * reduce to just AUDI.
     */
    public List<CarIcon> filterVisibleIcons(List<CarIcon> lastUpdateSoftList) {

        List<CarIcon> showList = new ArrayList<>();
        for (CarIcon carIcon : lastUpdateSoftList) {
            if (!carIcon.getSoftPackageId().equals("DEMO") && !"EOBD2".equals(carIcon.getPsoftPackageId()) && !"EOBD2".equals(carIcon.getSoftPackageId()) && !carIcon.isExpired()) {
                showList.add(carIcon);
            }
        }

        return showList;
    }


    @Override
    public void openSoftware(String softPackageId, Activity mActivity) {
        SoftwareLauncher launchVehicle = new SoftwareLauncher();
        launchVehicle.launch(mActivity, softPackageId);

    }

    @Override
    public void openSoftwareById(Context context, String softId) {
        SoftwareLauncher launchVehicle = new SoftwareLauncher();
        launchVehicle.launch((Activity) context, softId);
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void bindWithListener(Context context, RecyclerView mRecyclerView, DownloadStateListener listener) {

    }

    @Override
    public void refresh(Context context) {

    }

    @Override
    public void setDownloading(boolean isDown) {

    }

    /**
     * Inner class, so convert and the click handlers can read the service's context and listener.
     * The listener is read at click time, so a listener bound later is still used.
     */
    public class ResetIconAdapter extends BaseQuickAdapter<CarIcon, BaseViewHolder> {

        private CarIconDownloadAdapter.OnDownloadClickListener listener;
        /**
         * Badge backgrounds, cycled by row position.
         */
        private int[] backgroundColors = new int[]{R.drawable.bg_red, R.drawable.bg_orange, R.drawable.bg_blue};
        private DeviceDataManager repository;
        private String serialNo;

        public ResetIconAdapter(Context context) {
            super(com.us.evtavo.R.layout.soft_down_mian_list_item, new ArrayList<>());
            ResetAdapterService.this.context = context;

            this.serialNo = LoginPreferences.getInstance(context).getString("serialNo");
            this.repository = DeviceDataManager.getInstance();
        }
        @Override
        public void convert(final BaseViewHolder helper, final CarIcon icon) {
            // SearchFilter.keyword is a static value shared across screens. When it is not empty,
            // the name goes through CommonUtil.getSpannable with that keyword and themeColor;
            // otherwise the plain name is shown.
            String filter = SearchFilter.keyword;
            if (!TextUtils.isEmpty(filter)) {
                helper.setText(com.us.evtavo.R.id.name, CommonUtil.getSpannable(BaseApplication.getContext(), icon.getName(), filter, R.color.themeColor));
            } else {
                helper.setText(com.us.evtavo.R.id.name, icon.getName());
            }
            if (icon.getHotModel() > 0) {
                helper.setVisible(com.us.evtavo.R.id.iv_hot, true);
            } else {
                helper.setVisible(com.us.evtavo.R.id.iv_hot, false);
            }
            // The badge is the name's first character, so an empty name throws
            // StringIndexOutOfBoundsException.
            helper.setText(com.us.evtavo.R.id.icon_name, icon.getName().substring(0, 1));
            // The index is the row's position minus the header count, taken modulo 3. Data rows 0,
            // 1, 2 and 3 get red, orange, blue and red, and the first data row is red whether or
            // not headers exist.
            helper.setBackgroundResource(com.us.evtavo.R.id.icon_name, backgroundColors[(helper.getLayoutPosition() - getHeaderLayoutCount()) % 3]);

            // EOBD2, DEMO and AUTOSEARCH, matched in any case, hide the expiry line. Every other
            // icon shows the expired_date label, a colon and its free-use end date, using the
            // context the constructor stored.
            if (icon.getSoftPackageId().equalsIgnoreCase("EOBD2") || icon.getSoftPackageId().equalsIgnoreCase("DEMO") || icon.getSoftPackageId().equalsIgnoreCase("AUTOSEARCH")) {
                helper.setGone(com.us.evtavo.R.id.free_time, true);
            } else {
                helper.setText(com.us.evtavo.R.id.free_time, ResetAdapterService.this.context.getString(R.string.expired_date) + ":" + icon.getFreeUseEndTimeData());
                helper.setGone(com.us.evtavo.R.id.free_time, false);
            }

            helper.setText(com.us.evtavo.R.id.version_code, icon.getVersionNo() + " | " + DiagnoseUtils.formatFileSize(icon.getFileSize()));

            final DownloadProgressButton tCarDownload = helper.getView(com.us.evtavo.R.id.tCarDownload);
            // INVISIBLE keeps the button's layout space, unlike GONE, so rows keep their size
            // while the button cannot be seen.
            tCarDownload.setVisibility(View.INVISIBLE);


            // The hidden button and the whole row report the same icon. When no listener is bound,
            // the tap is ignored.
            helper.getView(com.us.evtavo.R.id.tCarDownload).setOnClickListener(v -> {
                IDownLoadAdapterService.OnIconClickListener clickListener = ResetAdapterService.this.listener;
                if (clickListener != null) {
                    clickListener.onIconClick(icon);
                }
            });
            helper.itemView.setOnClickListener((v) -> {
                IDownLoadAdapterService.OnIconClickListener clickListener = ResetAdapterService.this.listener;
                if (clickListener != null) {
                    clickListener.onIconClick(icon);
                }
            });

        }





    }


}
