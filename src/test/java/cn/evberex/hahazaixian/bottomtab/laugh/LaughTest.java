/*
 * Robolectric tests of the jokes tab against the shared server: each format's first page, paging
 * on scroll to the end, pull-to-refresh, overlapping and failing loads, the empty state, row taps
 * and one video at a time. Each test starts a fresh MainActivity; helpers reach each format's
 * MainPageListFragment through the pager adapter and poll with Waits.until for the expected row
 * count.
 */
package cn.evberex.hahazaixian.bottomtab.laugh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.Stub;
import cn.evberex.hahazaixian.bottomtab.laugh.adapter.MainPageFragementPageAdapter;
import cn.evberex.hahazaixian.bottomtab.laugh.entity.Data;
import cn.evberex.hahazaixian.bottomtab.laugh.entity.Laughs;
import cn.evberex.hahazaixian.bottomtab.laugh.fragment.MainPageListFragment;
import cn.evberex.hahazaixian.bottomtab.laugh.viewblocks.TabViewBlock;
import cn.evberex.hahazaixian.main.MainActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalnotra.easyuse.Waits;
import com.dalnotra.easyuse.event.EventApiTest;
import com.dalnotra.easyuse.event.EventApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaughTest {

    private MainActivity main;
    private ViewPager pager;

    @BeforeClass
    public static void startServer() throws Exception {
        Stub.start();
    }

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.laugh_view_pager);
    }

    /**
     * Relies on getItem returning the fragment already attached for that format, since callers
     * read its view; format 0 is text, 1 image and 2 video.
     */
    private MainPageListFragment listFragment(int format) {
        return (MainPageListFragment) ((MainPageFragementPageAdapter) pager.getAdapter()).getItem(format);
    }

    private RecyclerView list(int format) {
        return listFragment(format).getView().findViewById(R.id.fragment_item_list);
    }

    /**
     * Polls until the format's fragment has a view and its adapter holds exactly count rows, then
     * idles the main looper so RecyclerView lays out child views for them.
     */
    private RecyclerView rowsShown(int format, int count) throws Exception {
        Waits.until(() -> listFragment(format).getView() != null && list(format).getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        return list(format);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A scroll to the last row, ended as RecyclerView tells its scroll listeners. */
    private static void scrollEnds(RecyclerView list) {
        // Robolectric performs no real fling, so after layout the idle state is sent through
        // RecyclerView's non-public dispatcher, letting scroll-end listeners react.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrollStateChanged",
                ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }

    /**
     * The loader is the first ProgressBar directly under the content root; false when there is
     * none.
     */
    private boolean loadingShown() {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) {
                return content.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    @Test
    public void eachFormatShowsItsFirstPage() throws Exception {
        View textRow = rowsShown(0, 3).getChildAt(0);
        assertEquals("冷笑话", text(textRow, R.id.item_tag));
        assertEquals("数学书", text(textRow, R.id.item_title));
        assertTrue(text(textRow, R.id.text_content).startsWith("数学书为什么"));

        pager.setCurrentItem(1);
        View imageRow = rowsShown(1, 3).getChildAt(1);
        assertEquals("狗的表情", text(imageRow, R.id.item_title));
        ImageView image = imageRow.findViewById(R.id.item_content_imageview);
        // Waits until Glide has set the loaded image, proving the image request completed.
        Waits.until(() -> image.getDrawable() instanceof GlideDrawable);

        pager.setCurrentItem(2);
        View videoRow = rowsShown(2, 2).getChildAt(0);
        assertEquals("滑倒的企鹅", text(videoRow, R.id.item_title));
        // Only the video container has to exist; nothing plays until its icon is clicked.
        assertTrue(videoRow.findViewById(R.id.item_content_video) != null);
    }

    @Test
    public void lastRowAsksForTheNextPageUntilTheLastThenRefreshReplaces() throws Exception {
        // The first page has 3 rows; reaching the end loads the next, making 4. A second end
        // scroll shows no loader, so 4 rows is the last page.
        scrollEnds(rowsShown(0, 3));
        RecyclerView list = rowsShown(0, 4);
        scrollEnds(list);
        assertFalse(loadingShown());

        SwipeRefreshLayout refresh = listFragment(0).getView().findViewById(R.id.fragment_swipe_refresh_layout);
        // onRefresh is called directly with the indicator set by hand; the list must return to the
        // first page's 3 rows and the indicator be switched off.
        refresh.setRefreshing(true);
        listFragment(0).onRefresh();
        rowsShown(0, 3);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void errorsEmptyListsAndOverlappingLoads() throws Exception {
        rowsShown(0, 3);
        LaughFragment laughs = (LaughFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Two requests made back to back leave 4 rows, the count the paging test reaches after the
        // second page.
        laughs.showPage(2);
        laughs.showPage(1);
        RecyclerView list = rowsShown(0, 4);

        // showPage(0) shows the loader at once; once it hides, the list still has 4 rows.
        laughs.showPage(0);
        assertTrue(loadingShown());
        Waits.until(() -> !loadingShown());
        assertEquals(4, list.getAdapter().getItemCount());

        // Proxy port 1 makes the next request fail to connect; the toast must carry the
        // ConnectException text and the loader be hidden. The finally block restores the port for
        // later tests.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            laughs.showPage(1);
            Waits.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
            assertFalse(loadingShown());
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        // An empty Data shows the empty title and removes the list; one row hides the title and
        // brings the list back.
        listFragment(0).showData(new Data());
        assertEquals(View.VISIBLE, listFragment(0).getView().findViewById(R.id.fragment_item_emptyTitle).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        listFragment(0).showData(JSON.parseObject("{\"pageIndex\":1,\"laughs\":[{\"title\":\"a\"}]}", Data.class));
        assertEquals(View.GONE, listFragment(0).getView().findViewById(R.id.fragment_item_emptyTitle).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void viewBlockOwnsTheLayoutItInflates() {
        // TabViewBlock must add the inflated layout to parent and return that same view; hide acts
        // on that view, leaving parent visible.
        FrameLayout parent = new FrameLayout(main);
        TabViewBlock block = new TabViewBlock(main);
        block.inflateView(R.layout.fragment_item_list, parent);
        assertSame(parent.getChildAt(0), block.getView());
        block.hide();
        assertEquals(View.VISIBLE, parent.getVisibility());
    }

    @Test
    public void tappedRowReachesTheListener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Laughs> tapped = new ArrayList<>();
        // The fragment sits in a bare FragmentActivity and gets two rows directly; tapping the
        // second must hand its Laughs to the listener once.
        MainPageListFragment fragment = MainPageListFragment.newInstance(1, 0);
        fragment.setListener(tapped::add);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.showData(JSON.parseObject("{\"pageIndex\":1,\"laughs\":[{\"title\":\"a\"},{\"title\":\"b\"}]}", Data.class));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.getView().findViewById(R.id.fragment_item_list);
        list.getChildAt(1).performClick();
        assertEquals(1, tapped.size());
        assertEquals("b", tapped.get(0).getTitle());
    }

    @Test
    public void oneVideoPlaysAtATime() throws Exception {
        EventApiTest.Recorder events = new EventApiTest.Recorder();
        EventApi.registerListener(events);
        rowsShown(0, 3);
        pager.setCurrentItem(2);
        RecyclerView list = rowsShown(2, 2);
        View penguin = list.getChildAt(0);
        View duck = list.getChildAt(1);
        View penguinIcon = penguin.findViewById(R.id.item_video_play_icon);
        View duckIcon = duck.findViewById(R.id.item_video_play_icon);
        // Each video container's first child is the platform VideoView, whose shadow reports path
        // and play state.
        ShadowVideoView penguinVideo = shadowOf((VideoView) ((ViewGroup) penguin.findViewById(R.id.item_content_video)).getChildAt(0));
        ShadowVideoView duckVideo = shadowOf((VideoView) ((ViewGroup) duck.findViewById(R.id.item_content_video)).getChildAt(0));

        // Clicking a play icon hides it and starts that row's video from the row's url.
        duckIcon.performClick();
        assertEquals(View.INVISIBLE, duckIcon.getVisibility());
        assertEquals("http://www.laughs.example/media/duck.mp4", duckVideo.getVideoPath());
        assertEquals(ShadowVideoView.START, duckVideo.getCurrentVideoState());

        // Starting another video must record code 1026 as the second event, stop the first video
        // and restore its icon.
        penguinIcon.performClick();
        assertEquals(1026, events.received.get(1).code);
        assertEquals(ShadowVideoView.STOP, duckVideo.getCurrentVideoState());
        assertEquals(View.VISIBLE, duckIcon.getVisibility());
        assertEquals(View.INVISIBLE, penguinIcon.getVisibility());
        // Completion reported by the player shows the play icon again.
        penguinVideo.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, penguinIcon.getVisibility());

        penguinIcon.performClick();
        // After playback starts, moving the row far above the list and sending a scroll-changed
        // notice must record 1027 last and stop the video.
        penguinVideo.getOnPreparedListener().onPrepared(null);
        penguin.offsetTopAndBottom(-10000);
        ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(1027, events.received.get(events.received.size() - 1).code);
        assertEquals(ShadowVideoView.STOP, penguinVideo.getCurrentVideoState());
        // Removes the recorder so later tests do not feed it events.
        EventApi.unregisterListener(events);
    }
}
