/*
 * Declares a provider that binds a software list to a RecyclerView and opens, refreshes and
 * releases it. The two bind methods differ only in the listener they take: one reports icon taps
 * alone, the other also reports download and loading state. Callers hold only this interface, so
 * each operation's behaviour is the implementation's.
 */
package com.renvenix.diagnose.Activity.diagnose.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renvenix.diagnose.module.icon.CarIcon;

/** A software list shown in a RecyclerView, found through ARouter by its route. */
public interface IDownLoadAdapterService extends IProvider {

    void bindWithListener(Context context, RecyclerView recyclerView, DownloadStateListener listener);

    void bindAdapter(Context context, RecyclerView recyclerView, OnIconClickListener listener);

    void openSoftware(String softPackageId, Activity activity);

    void destroy();

    void refresh(Context context);

    void openSoftwareById(Context context, String softId);

    void setDownloading(boolean isDown);

    /**
     * Receives the bound list's download state: the icon tapped, whether every download is
     * running, and whether the list is loading.
     */
    interface DownloadStateListener {
        void onDownloadClick(CarIcon bean);

        void onAllDownloading(boolean allRunning);

        void onLoading(boolean loading);
    }

    interface OnIconClickListener {
        void onIconClick(CarIcon icon);
    }
}
