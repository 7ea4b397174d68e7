package com.seltarel.PLANETCloudViewer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pager adapter over a fixed list of fragments with their tab titles, filled with AddFragment
 * before it is set on a ViewPager.
 * Callers build a new adapter with new fragments for a pager of the same id on the same
 * FragmentManager (for example on every client update). FragmentPagerAdapter finds a page's
 * fragment by the tag "android:switcher:pagerId:itemId", so each fragment instance gets an item id
 * of its own; with the default id (the position) the old fragment would be found and shown again.
 */
public class viewPagerAdapter extends FragmentPagerAdapter {

    // Seeded with the clock so ids from an earlier process (restored fragment tags) do not repeat.
    private static final AtomicLong nextItemId = new AtomicLong(System.currentTimeMillis());
    // One id per fragment instance, so the same fragment added again keeps its tag.
    private static final Map<Fragment, Long> itemIds = new WeakHashMap<>();

    /**
     * The three lists run in parallel; index i in each belongs to page i.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    private final List<Long> itemIdList = new ArrayList<>();

    public viewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void AddFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
        // Locked because the map is static, shared by every adapter, and WeakHashMap is not
        // thread-safe.
        synchronized (itemIds) {
            Long id = itemIds.get(fragment);
            if (id == null) {
                // Every id is new within the process, so no two fragments share a page tag.
                id = nextItemId.getAndIncrement();
                itemIds.put(fragment, id);
            }
            itemIdList.add(id);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return itemIdList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
