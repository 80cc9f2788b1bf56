/*
 * Supplies the three main tabs of a ViewPager at fixed positions 0, 1 and 2, with titles read from
 * string resources in the same order. The full constructor keeps any fragment passed in, creates
 * the missing ones, and gives each the scroll listener. getItem returns these same instances and
 * reapplies the latest listener each time the pager asks. The other methods forward host actions
 * to one fragment: scrolling a list to the top, top-of-list checks, search on the third tab, focus
 * and cleanup.
 */
package com.alletia.estrenos.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.alletia.estrenos.R;
import com.alletia.estrenos.fragments.EnCarteleraFragment;
import com.alletia.estrenos.fragments.EstrenosMainFragment;
import com.alletia.estrenos.fragments.ProximamenteFragment;
import com.alletia.estrenos.objects.classes.EstrenosFragment;
import com.alletia.sbaseobjects.listeners.ScrollHideListener;

import java.util.ArrayList;

public class ViewPagerMainAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles = new ArrayList<>();

    /**
     * Public and static, so every instance and any caller reads and writes the same values.
     */
    public static int swipeStart = 0;
    public static int swipeEndOffset = 120;

    private EnCarteleraFragment enCarteleraFragment;
    private EstrenosMainFragment estrenosMainFragment;
    private ProximamenteFragment proximamenteFragment;

    private ScrollHideListener mListener;

    /**
     * Leaves the fragments and titles unset; getItem, getPageTitle, clickTitle and cleanup use
     * them without null checks, while the top, search and focus helpers check for null.
     */
    public ViewPagerMainAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerMainAdapter(Context context, FragmentManager fm, ScrollHideListener listener, EstrenosMainFragment estrenosMainFragment, EnCarteleraFragment enCarteleraFragment, ProximamenteFragment proximamenteFragment) {
        super(fm);
        mListener = listener;

        this.enCarteleraFragment = enCarteleraFragment == null ? EnCarteleraFragment.newInstance() : enCarteleraFragment;
        this.estrenosMainFragment = estrenosMainFragment == null ? EstrenosMainFragment.newInstance() : estrenosMainFragment;
        this.proximamenteFragment = proximamenteFragment == null ? ProximamenteFragment.newInstance() : proximamenteFragment;

        this.enCarteleraFragment.setScrollListener(listener);
        this.estrenosMainFragment.setScrollListener(listener);
        this.proximamenteFragment.setScrollListener(listener);

        // Added in the same order as the getItem cases, so getPageTitle(i) names the fragment at
        // position i.
        titles.add(context.getString(R.string.EnCarteleraFragment_title));
        titles.add(context.getString(R.string.EstrenosFragment_title));
        titles.add(context.getString(R.string.ProximamenteFragment_title));
    }

    /**
     * mListener is stored before the calls below, so getItem still applies it later even if one of
     * them throws; any exception, such as a NullPointerException when the fragments were never
     * set, is logged and swallowed.
     */
    public void setScrollListener(ScrollHideListener mListener) {
        this.mListener = mListener;
        try {
            this.enCarteleraFragment.setScrollListener(mListener);
            this.estrenosMainFragment.setScrollListener(mListener);
            this.proximamenteFragment.setScrollListener(mListener);
        } catch (Exception ex) {
            Log.e("ViewPager", "Error: " + ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
     * position yet. Reapplying mListener here means a fragment given to the pager carries whatever
     * listener setScrollListener stored last. Positions outside 0 to 2 fall back to the second
     * tab's fragment.
     */
    @Override
    public Fragment getItem(int pos) {
        EstrenosFragment fragment;
        switch (pos) {
            case 0: {
                enCarteleraFragment.setScrollListener(mListener);
                fragment = enCarteleraFragment;
                break;
            }
            case 1: {
                estrenosMainFragment.setScrollListener(mListener);
                fragment = estrenosMainFragment;
                break;
            }
            case 2: {
                proximamenteFragment.setScrollListener(mListener);
                fragment = proximamenteFragment;
                break;
            }
            default:
                fragment = estrenosMainFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the three titles and the three getItem cases.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Scrolls the chosen tab's list back to its first item through the fragment's public binding,
     * which must already be set; any other index does nothing.
     */
    public void clickTitle(int index) {
        switch (index) {
            case 0:
                enCarteleraFragment.mBinding.recyclerCartellera.smoothScrollToPosition(0);
                break;
            case 1:
                estrenosMainFragment.mBinding.lista.smoothScrollToPosition(0);
                break;
            case 2:
                proximamenteFragment.mBinding.lista.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    public boolean carteleraAtTop() {
        return enCarteleraFragment != null && enCarteleraFragment.atTop();
    }

    public boolean proximamenteAtTop() {
        return proximamenteFragment != null && proximamenteFragment.atTop();
    }

    /**
     * Only the third tab receives search queries.
     */
    public void search(String query) {
        if (proximamenteFragment != null) {
            proximamenteFragment.search(query);
        }
    }

    /**
     * Unlike the helpers above, this has no null checks, so all three fragments must be set.
     */
    public void cleanup() {
        enCarteleraFragment.cleanup();
        estrenosMainFragment.cleanup();
        proximamenteFragment.cleanup();
    }

    public EnCarteleraFragment getEnCarteleraFragment() {
        return enCarteleraFragment;
    }

    public EstrenosMainFragment getEstrenosMainFragment() {
        return estrenosMainFragment;
    }

    public ProximamenteFragment getProximamenteFragment() {
        return proximamenteFragment;
    }

    public void focusCarteleraFragment() {
        if (enCarteleraFragment != null) {
            enCarteleraFragment.focused();
        }
    }

    public void focusProximamenteFragment() {
        if (proximamenteFragment != null) {
            proximamenteFragment.focused();

        }
    }
}
