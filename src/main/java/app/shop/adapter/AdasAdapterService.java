/*
 * Fills a RecyclerView with an AdasAdapter built from the given system list and routes row taps to
 * an OnSystemClickListener, splitting child rows from top-level rows. bind has to run first,
 * because setData and the click dispatch both use the adapter it creates. destroy drops the
 * adapter and context and clears every listener on the shared OkDownload instance, so bind must
 * run again before setData can be used.
 */
package app.shop.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.diagnose.Activity.diagnose.adapter.IAdasAdapterService;
import com.renvenix.diagnose.activity.shop.adapter.AdasAdapter;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.lzy.okserver.OkDownload;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/adas/adapter")
public class AdasAdapterService implements IAdasAdapterService {

    private Context context;
    public AdasAdapter adapter;

    /**
     * Reads the tapped bean from the adapter field at that position, not from the adater argument.
     * A bean whose isChild() is true goes to onChildClick; any other bean goes to onItemClick.
     * Both calls pass the same position.
     */
    private void dispatchItemClick(final OnSystemClickListener listener, BaseQuickAdapter adater, View v, final int position) {
        BasicSysListTopSystemInfoBean bean = (BasicSysListTopSystemInfoBean) adapter.getData().get(position);
        if (bean.isChild()) {
            listener.onChildClick(bean, position);
        } else {
            listener.onItemClick(bean, position);
        }
    }

    @Override
    public void destroy() {
        adapter = null;
        context = null;
        OkDownload.getInstance().clearListener();
    }

    @Override
    public void setData(List<BasicSysListTopSystemInfoBean> result) {
        // Replaces the adapter's whole list. It needs the adapter that bind created, so calling it
        // before bind or after destroy throws NullPointerException.
        adapter.setNewData(result);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void bind(Context context, RecyclerView mRecyclerView, final OnSystemClickListener listener, final ArrayList<BasicSysListTopSystemInfoBean> result) {
        adapter = new AdasAdapter(result);
        // The lambda captures the listener passed to bind, so later taps reach that listener even
        // though the service keeps no field for it.
        adapter.setOnItemClickListener((adater, v, position) -> dispatchItemClick(listener, adater, v, position));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cast expects the RecyclerView's current animator to be a SimpleItemAnimator, as the
        // default one is. Turning off change animations stops rebound rows from cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }
}
