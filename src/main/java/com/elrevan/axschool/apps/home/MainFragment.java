/*
 * Hosts the home screen's bottom tab bar and swaps one child fragment per tab into item_container
 * whenever a tab is checked. It also collects downloaded Life icon bytes by URL through the static
 * listener it registers on LifeFragment. It hands that map to each new Life tab fragment so that
 * repeat visits can skip downloads. onBackKeyDown returns the user to the AXF tab before letting
 * the back key through.
 */
package com.elrevan.axschool.apps.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.apps.axf.AXFFragment;
import com.elrevan.axschool.apps.life.LifeFragment;
import com.elrevan.axschool.apps.life.LifeSerializableIconMap;
import com.elrevan.axschool.apps.me.MeFragment;
import com.elrevan.sytalor.R;

import java.util.HashMap;

public class MainFragment extends BaseFragment implements LifeFragment.ILifeIconListener{

    @Bind(R.id.bottom_tab_bar)
    BottomTabBar mBottomTabBar;

    private BottomTabBar.Item mCurrentItem;

    private long mLastPressTick;
    private Fragment mCurrentFragment;
    /**
     * Icon bytes keyed by URL; null until onCreateView creates it, and operation ignores reports
     * while it is null.
     */
    private HashMap<String, byte[]> mLifeIconMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.main_fragment, container, false);
        ButterKnife.bind(this, contentView);

        mBottomTabBar = (BottomTabBar) contentView.findViewById(R.id.bottom_tab_bar);
        // Set before the initial setChecked so that this first check can reach switchTo.
        mBottomTabBar.setOnItemCheckedListener(new BottomTabBar.OnItemCheckedListener() {
            @Override
            public void onChecked(BottomTabBar.Item item) {
                switchTo(item);
            }
        });
        mBottomTabBar.setChecked(BottomTabBar.Item.AXF);

        // Static registration, so downloads made by any LifeFragment are reported to this
        // fragment.
        LifeFragment.setLifeIconListener(this);
        mLifeIconMap = new HashMap<>();
        return contentView;
    }

    /**
     * Each switch builds a fresh fragment through getFragment and replaces whatever is in
     * item_container, so the previous tab's fragment is not kept; setPrimary is called only on
     * BaseFragment subclasses.
     */
    private void switchTo(BottomTabBar.Item item) {
        mCurrentItem = item;
        mCurrentFragment = getFragment(item);

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.item_container, mCurrentFragment)
                .commit();

        if (mCurrentFragment instanceof BaseFragment) {
            ((BaseFragment) mCurrentFragment).setPrimary();
        }
    }

    private Fragment getFragment(BottomTabBar.Item item) {

        Fragment fragment = null;

        // Any item other than AXF, Life or Me leaves fragment null.
        switch (item) {
            case AXF:
                fragment = Fragment.instantiate(getActivity(), AXFFragment.class.getName());
                break;
            case Life:
                LifeFragment lifeFragment = new LifeFragment();
                fragment = lifeFragment;
                Bundle bundle = new Bundle();
                // The Life tab gets the shared icon map in its arguments under EXTRA_ICONMAP,
                // which LifeFragment reads back in onCreateView.
                LifeSerializableIconMap lifeSerializableIconMap = new LifeSerializableIconMap();
                lifeSerializableIconMap.setMap(mLifeIconMap);
                bundle.putSerializable(LifeFragment.EXTRA_ICONMAP, lifeSerializableIconMap);
                lifeFragment.setArguments(bundle);
                break;
            case Me:
                fragment = Fragment.instantiate(getActivity(), MeFragment.class.getName());
                break;
        }

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public BottomTabBar.Item getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Returns true when the back key was consumed: from any non-AXF tab, including before any tab
     * was recorded, it checks AXF instead; on AXF it returns false so the caller handles the key.
     */
    public boolean onBackKeyDown() {
        if (getCurrentItem() != BottomTabBar.Item.AXF) {
            mBottomTabBar.setChecked(BottomTabBar.Item.AXF);
            return true;
        }

        return false;
    }

    @Override
    public void operation(String imgUrl, byte[] bp) {
        // Keeps the first bytes stored for a URL, so later reports for the same URL are dropped.
        if(mLifeIconMap != null) {
            if(!mLifeIconMap.containsKey(imgUrl)) {
                mLifeIconMap.put(imgUrl, bp);
            }
        }
    }
}
