package com.evratix.baseproject.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evratix.baseproject.R;
import com.evratix.baseproject.widget.TabSelectView;

import java.util.List;

/** A screen of pages with a tab bar: one page per fragment of initFragments, titled by initTitles. */
public abstract class TSViewPagerFragment<P> extends TSFragment<P> {
    protected TabSelectView mTsvToolbar;
    protected ViewPager mVpFragment;
    protected List<Fragment> mFragmentList;

    protected abstract List<Fragment> initFragments();

    protected abstract List<String> initTitles();

    @Override
    public int getBodyLayoutId() {
        return R.layout.fragment_viewpager;
    }

    public int getOffsetPage() {
        return 1;
    }

    public int tabSpacing() {
        return 0;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mTsvToolbar = rootView.findViewById(R.id.tsv_toolbar);
        mVpFragment = rootView.findViewById(R.id.vp_fragment);
        List<Fragment> fragments = initFragments();
        mVpFragment.setOffscreenPageLimit(getOffsetPage());
        mVpFragment.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mTsvToolbar.initTabView(mVpFragment, initTitles(), tabSpacing());
    }
}
