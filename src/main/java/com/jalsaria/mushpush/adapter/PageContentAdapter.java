/*
 * Serves a fixed list of pre-built views as ViewPager pages.
 */
package com.jalsaria.mushpush.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager pages made of ready views; the list order is the page order.
 */
public class PageContentAdapter extends PagerAdapter {
    private Context context;
    private List<View> pageList;

    public PageContentAdapter(Context context, List<View> pageList) {
        this.context = context;
        this.pageList = pageList;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so checking identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageList.get(position);
        // The page views stay in pageList and are never rebuilt. Adding a view that already has a
        // parent throws IllegalStateException, so a view that is still attached is not added
        // again.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
