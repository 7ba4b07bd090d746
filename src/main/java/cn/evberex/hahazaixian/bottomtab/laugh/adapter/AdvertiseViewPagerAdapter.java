/*
 * Supplies image pages to a ViewPager from a list of image URLs, each page being an inflated
 * ImageView filled by ImageLoader. getCount reports Integer.MAX_VALUE unless there is exactly one
 * item, and instantiateItem maps each pager position back onto the list with a modulo, so the
 * pager can keep scrolling through the images in a loop. setItems replaces the contents and calls
 * notifyDataSetChanged so the pager rebuilds its pages.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evberex.hahazaixian.R;

import com.dalnotra.easyuse.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseViewPagerAdapter extends PagerAdapter {
    private List<AdvertiseItem> items;

    public AdvertiseViewPagerAdapter() {

    }

    public AdvertiseViewPagerAdapter(List<AdvertiseItem> items) {
        this.items = items;
    }

    public static class AdvertiseItem {
        String imageUrl;

        public AdvertiseItem(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    @Override
    public int getCount() {
        // Exactly one item gives a single page with no looping. A null list, an empty list or
        // several items all report MAX_VALUE.
        return items == null || items.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = null;
        // With no items there is no page, so nothing is added to the container and null is
        // returned.
        if (itemCount() == 0) {
            pageView = null;
        } else {
            // Wraps the large pager position onto the list: with 3 items, position 7 gives 7 % 3 =
            // 1, the second image.
            pageView = createPageView(container, position % itemCount());
            container.addView(pageView);
        }
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Creates the list on first use, so callers can take the size without a null check.
     */
    private int itemCount() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    private View createPageView(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_advertise_image, null);
        // A position past the end of the list still gets an inflated but empty ImageView.
        if (position < itemCount()) {
            AdvertiseItem advertiseItem = items.get(position);
            ImageLoader.loadUrl(advertiseItem.imageUrl, imageView);
        }
        return imageView;
    }

    public void setItems(List<AdvertiseItem> items) {
        // Creates the list if needed, then clears it and copies the given items into it, so the
        // adapter keeps its existing list object.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
