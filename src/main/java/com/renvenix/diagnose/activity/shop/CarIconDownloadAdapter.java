/*
 * Binds each CarIcon to a row showing its name, initial, hot badge, version and size, plus a
 * DownloadProgressButton that follows the package's OkDownload task. Download state is never
 * cached: every redraw looks the task up again, and showState turns its status into text and
 * progress. isReady is also used by ShopSoftListActivity to choose between opening and
 * downloading. Taps are not handled here but passed on to the OnDownloadClickListener.
 */
package com.renvenix.diagnose.activity.shop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.renvenix.diagnose.widget.dialog.DownloadProgressButton;
import com.us.evtavo.R;

import app.core.diagnose.utils.DiagnoseUtils;
import app.util.StringUtils2;

/** The device's software packages, each with its download state and a button for it. */
public class CarIconDownloadAdapter extends BaseQuickAdapter<CarIcon, BaseViewHolder> {
    private final Context context;
    private OnDownloadClickListener onDownloadClickListener;

    public CarIconDownloadAdapter(Context context) {
        super(R.layout.soft_down_mian_list_item);
        this.context = context;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener listener) {
        onDownloadClickListener = listener;
    }

    /** True when the package's current version is downloaded here. */
    public static boolean isReady(CarIcon icon) {
        // && binds tighter than ||, so this reads: the task has finished, or the package is
        // recorded as downloaded and StringUtils2.hasNewerVersion(versionNo, maxversion) is false.
        Progress progress = progress(icon);
        return progress != null && progress.status == Progress.FINISH
                || icon.getIsDownload() && !StringUtils2.hasNewerVersion(icon.getVersionNo(), icon.getMaxversion());
    }

    private static DownloadTask task(CarIcon icon) {
        // The task tag is the serial followed by the version detail id, so a different version
        // detail id means a different task. When no task has that tag, this returns null.
        return OkDownload.getInstance().getTask(icon.getSerialNo() + icon.getVersionDetailId());
    }

    private static Progress progress(CarIcon icon) {
        // Null when no task exists, and callers treat null as "no download started".
        return task(icon) == null ? null : task(icon).progress;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarIcon icon) {
        helper.setText(R.id.name, icon.getName());
        helper.setText(R.id.icon_name, icon.getName().substring(0, 1));
        helper.setBackgroundResource(R.id.icon_name, R.drawable.bg_blue);
        helper.setGone(R.id.iv_hot, icon.getHotModel() <= 0);
        helper.setGone(R.id.free_time, true);
        helper.setText(R.id.version_code, icon.getMaxversion() + " | " + DiagnoseUtils.formatFileSize(icon.getFileSize()));
        DownloadProgressButton button = helper.getView(R.id.tCarDownload);
        // The tag ties the button to the icon it was last bound to, and the progress listener
        // below checks it.
        button.setTag(icon);
        showState(button, icon);
        DownloadTask task = task(icon);
        if (task != null) {
            // Keyed by the button, so a recycled row leaves one listener per task.
            task.register(new DownloadListener(button) {
                @Override
                public void onProgress(Progress progress) {
                    // The row may have been rebound to another icon since this listener was made,
                    // so it only redraws while it still shows this icon.
                    if (button.getTag() == icon) {
                        showState(button, icon);
                    }
                }
            });
        }
        button.setOnClickListener(v -> {
            if (onDownloadClickListener != null) {
                onDownloadClickListener.onDownloadClick(icon);
            }
        });
    }

    private void showState(DownloadProgressButton button, CarIcon icon) {
        Progress progress = progress(icon);
        int status = progress == null ? Progress.NONE : progress.status;
        boolean running = status == Progress.WAITING || status == Progress.LOADING;
        // running can only be true when progress is non-null, so progress is never null when
        // fraction is read.
        button.setProgress(running ? progress.fraction : 0);
        // The first match wins: ready beats expired, and expired beats running. For example,
        // LOADING at fraction 0.374 shows soft_percent with 37. PAUSE or ERROR shows
        // soft_continue. With no task, the button shows soft_update if a version was downloaded
        // before, otherwise soft_download.
        if (isReady(icon)) {
            button.setText(R.string.soft_open);
        } else if (icon.isExpired()) {
            button.setText(R.string.soft_expired);
        } else if (running) {
            button.setText(context.getString(R.string.soft_percent, Math.round(progress.fraction * 100)));
        } else if (status == Progress.PAUSE || status == Progress.ERROR) {
            button.setText(R.string.soft_continue);
        } else {
            button.setText(icon.getIsDownload() ? R.string.soft_update : R.string.soft_download);
        }
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(CarIcon icon);
    }
}
