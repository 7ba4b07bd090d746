/*
 * Shows pages of laugh entries in a RecyclerView, with pull-to-refresh and loading more when the
 * list is scrolled to its end. newInstance stores the column count and item type as arguments, and
 * onCreate reads them back. onCreateView inflates the layout once, and bindViews wires the layout
 * manager, the adapter and the scroll listener. The LaughView loader, set from outside, is asked
 * for page 1 on a refresh and for the next page at the list's end. showData takes each page that
 * arrives and appends it or replaces the list. The field data holds the last page received;
 * showData, bindViews and the scroll listener share it.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.bottomtab.laugh.adapter.LaughsAdapter;
import cn.evberex.hahazaixian.bottomtab.laugh.entity.Data;
import cn.evberex.hahazaixian.bottomtab.laugh.entity.Laughs;
import cn.evberex.hahazaixian.bottomtab.laugh.loader.LaughView;

/**
 * A fragment representing a list of Items.
 */
public class MainPageListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_ITEM_TYPE = "item-type";
    /**
     * A value of 1 or less gives a single-column LinearLayoutManager; anything larger gives a grid
     * with that many columns.
     */
    private int columnCount = 1;
    /**
     * Handed to adapter.setLayoutMode in bindViews.
     */
    private int itemType = 0;
    private RecyclerView recyclerView;
    private LaughsListener listener;
    private View emptyView;
    private View footerView;
    private View rootView;
    /**
     * The last page passed to showData. Its page index decides between appending and replacing,
     * and its hasNextPage flag gates loading more.
     */
    private Data data;
    private LaughsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * May stay null; refresh and load-more then request nothing.
     */
    private LaughView loader;

    public void setLoader(LaughView loader) {
        this.loader = loader;
    }

    /**
     * The values go into the arguments Bundle, so they can be read back in onCreate after the
     * framework recreates the fragment.
     */
    @SuppressWarnings("unused")
    public static MainPageListFragment newInstance(int columnCount, int itemType) {
        MainPageListFragment fragment = new MainPageListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt(ARG_ITEM_TYPE, itemType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the defaults of one column and item type 0 stay.
        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            itemType = getArguments().getInt(ARG_ITEM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The inflated view is cached and returned again on later calls, so bindViews runs once
        // for each fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    /**
     * The listener reaches LaughsAdapter only here, when the adapter is built. setListener must
     * therefore be called before the view is first created.
     */
    public void bindViews(View view) {
        emptyView = view.findViewById(R.id.fragment_item_emptyTitle);
        recyclerView = view.findViewById(R.id.fragment_item_list);
        footerView = view.findViewById(R.id.fragment_item_footer);
        swipeRefreshLayout = view.findViewById(R.id.fragment_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.refresh_bg_color);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        Context context = view.getContext();
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        // Keeps up to four off-screen item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(4);
        if (adapter == null) {
            adapter = new LaughsAdapter(listener);
        }
        adapter.setLayoutMode(itemType);
        // A page that arrived through showData before the views existed is added now.
        if (data != null) {
            adapter.appendLaughs(data.getLaughs());
        }
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // GridLayoutManager extends LinearLayoutManager, so this check passes for both the
                // list and the grid layout.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items, a last fully visible position of 19 meets 19 >= 20 -
                    // 1, so the listener requests getPageIndex() + 1 when hasNextPage is set.
                    int lastCompletelyVisibleItem =
                        layoutManager.findLastCompletelyVisibleItemPosition();
                    // load the next page once the last item is fully visible
                    if (lastCompletelyVisibleItem >= (adapter.getItemCount() - 1)
                        && data != null && data.getHasNextPage()) {
                        if (loader != null) {
                            loader.showPage(data.getPageIndex() + 1);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * A page after the held one is appended. The first call, a repeat of the same index or an
     * earlier one (a refresh reloads page 1), replaces the list. data must be non-null, and
     * the view must be bound because swipeRefreshLayout is dereferenced unconditionally.
     */
    public void showData(Data data) {

        if (adapter != null) {
            // Example: holding page 2, an incoming page 3 is appended; an incoming page 1 or 2
            // replaces the list.
            if (this.data != null && data.getPageIndex() > this.data.getPageIndex()) {
                adapter.appendLaughs(data.getLaughs());
            } else {
                adapter.setLaughs(data.getLaughs());
            }
        }
        this.data = data;
        // Only a null list switches to the empty view. Any other list, even an empty one, shows
        // the recycler again.
        if (data.getLaughs() == null) {
            showEmpty();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Stops the spinner after both a refresh and a load-more.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The null checks let this run before bindViews has found the views.
     */
    public void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setListener(LaughsListener laughsListener) {
        this.listener = laughsListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onRefresh() {
        // The loader reloads page 1, only while the spinner is showing.
        if (swipeRefreshLayout.isRefreshing()) {
            if (loader != null) {
                loader.showPage(1);
            }
        }
    }

    /**
     * Callback for a tapped entry; it is handed to LaughsAdapter when the adapter is created.
     */
    public interface LaughsListener {
        void onItemClick(Laughs item);
    }
}
