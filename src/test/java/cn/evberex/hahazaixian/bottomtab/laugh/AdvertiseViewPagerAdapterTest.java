/*
 * Unit test of the looping advertisement pager adapter: with three items it reports
 * Integer.MAX_VALUE pages and maps each position onto the list modulo its size, destroyItem
 * detaches that page from the container, and a single item brings the count back to 1.
 */
package cn.evberex.hahazaixian.bottomtab.laugh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.evberex.hahazaixian.bottomtab.laugh.adapter.AdvertiseViewPagerAdapter;
import cn.evberex.hahazaixian.bottomtab.laugh.adapter.AdvertiseViewPagerAdapter.AdvertiseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseViewPagerAdapterTest {

    private static final String A = "http://www.laughs.example/media/cat.png";
    private static final String B = "http://www.laughs.example/media/dog.png";
    private static final String C = "http://www.laughs.example/media/breakfast.png";

    /** The url of the Glide request that the page's image view holds. */
    private static Object requested(Object page) {
        // Glide keeps its request as the ImageView's tag; the request's model field is the url
        // being loaded, read by reflection.
        return ReflectionHelpers.getField(((View) page).getTag(), "model");
    }

    @Test
    public void pagesShowTheItemsInTurnAndLeaveWhenDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdvertiseViewPagerAdapter adapter = new AdvertiseViewPagerAdapter();
        adapter.setItems(List.of(new AdvertiseItem(A), new AdvertiseItem(B), new AdvertiseItem(C)));
        assertEquals(Integer.MAX_VALUE, adapter.getCount());

        // Positions 4, 5 and 6 map to 4 % 3 = 1, 5 % 3 = 2 and 6 % 3 = 0, that is B, C and A.
        Object fourth = adapter.instantiateItem(container, 4);
        Object fifth = adapter.instantiateItem(container, 5);
        Object sixth = adapter.instantiateItem(container, 6);
        assertEquals(B, requested(fourth));
        assertEquals(C, requested(fifth));
        assertEquals(A, requested(sixth));

        // Destroying the middle page removes just that view, leaving two children.
        adapter.destroyItem(container, 5, fifth);
        assertNull(((View) fifth).getParent());
        assertSame(container, ((View) fourth).getParent());
        assertEquals(2, container.getChildCount());

        // With one item the adapter stops looping: the count drops to 1 and position 0 shows that
        // item.
        adapter.setItems(List.of(new AdvertiseItem(C)));
        assertEquals(1, adapter.getCount());
        assertEquals(C, requested(adapter.instantiateItem(container, 0)));
    }
}
