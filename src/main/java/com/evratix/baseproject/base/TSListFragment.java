package com.evratix.baseproject.base;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evratix.baseproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of T in the body layout's refreshlayout and swipe_target, with tv_load_state as its
 * empty and load-error view. A refresh asks {@link #requestNetData} for page 1, and scrolling to the
 * end asks for the next page while there is one; the answer comes back through
 * {@link #onNetResponseSuccess} or {@link #onResponseError}.
 */
public abstract class TSListFragment<P, T> extends TSFragment<P> {

    public static final int DEFAULT_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 15;

    protected List<T> mListDatas = new ArrayList<>();
    protected RecyclerView.Adapter mAdapter;
    protected SwipeRefreshLayout mRefreshlayout;
    protected TextView mTvLoadState;

    private int mPage = DEFAULT_PAGE;
    private boolean mLoadingMore;
    private boolean mNoMoreData;

    public abstract RecyclerView.Adapter getAdapter();

    /** Asks for the page {@link #getPage()}; maxId is the number of items already loaded. */
    public abstract void requestNetData(long maxId, boolean isLoadMore);

    public boolean isNeedRefreshDataWhenComeIn() {
        return false;
    }

    public int getPage() {
        return mPage;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mRefreshlayout = rootView.findViewById(R.id.refreshlayout);
        mTvLoadState = rootView.findViewById(R.id.tv_load_state);
        RecyclerView list = rootView.findViewById(R.id.swipe_target);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = getAdapter();
        list.setAdapter(mAdapter);
        mRefreshlayout.setOnRefreshListener(this::refreshData);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoadingMore && !mNoMoreData && !mRefreshlayout.isRefreshing() && !recyclerView.canScrollVertically(1)) {
                    mLoadingMore = true;
                    mPage++;
                    requestNetData(mListDatas.size(), true);
                }
            }
        });
        mTvLoadState.setOnClickListener(v -> startRefrsh());
    }

    @Override
    public void initData() {
        super.initData();
        if (isNeedRefreshDataWhenComeIn()) {
            startRefrsh();
        }
    }

    /** Shows the refresh spinner and refreshes the list. */
    public void startRefrsh() {
        mRefreshlayout.setRefreshing(true);
        refreshData();
    }

    /** Loads the first page again. */
    public void refreshData() {
        mPage = DEFAULT_PAGE;
        requestNetData(0, false);
    }

    public void onNetResponseSuccess(List<T> data, boolean isLoadMore) {
        finishLoading(isLoadMore);
        if (!isLoadMore) {
            mListDatas.clear();
        }
        mListDatas.addAll(data);
        mNoMoreData = data.size() < DEFAULT_PAGE_SIZE;
        mAdapter.notifyDataSetChanged();
        mTvLoadState.setText(R.string.no_data);
        mTvLoadState.setVisibility(mListDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onResponseError(Throwable throwable, boolean isLoadMore) {
        finishLoading(isLoadMore);
        if (isLoadMore) {
            mPage--;
        } else if (mListDatas.isEmpty()) {
            loadAllError();
        }
    }

    private void finishLoading(boolean isLoadMore) {
        if (isLoadMore) {
            mLoadingMore = false;
        } else {
            mRefreshlayout.setRefreshing(false);
        }
    }

    protected void loadAllError() {
        showLoadViewLoadError();
    }

    protected void showLoadViewLoadError() {
        mTvLoadState.setText(R.string.load_error_retry);
        mTvLoadState.setVisibility(View.VISIBLE);
    }

    /** Asks before a delete: onSure runs when the user confirms. */
    protected void showDeleteTipPopupWindow(String tip, Runnable onSure, boolean cancelable) {
        new AlertDialog.Builder(mActivity)
                .setMessage(tip)
                .setPositiveButton(R.string.delete, (dialog, which) -> onSure.run())
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(cancelable)
                .show();
    }
}
