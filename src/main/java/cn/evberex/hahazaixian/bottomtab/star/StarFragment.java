/*
 * Shows a StarAdapter in a three-column grid RecyclerView found in the root view. initView builds
 * the layout manager and adapter each time it runs, and onViewReady does nothing.
 */
package cn.evberex.hahazaixian.bottomtab.star;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evberex.hahazaixian.R;
import cn.evberex.hahazaixian.bottomtab.star.adapter.StarAdapter;

import com.dalnotra.easyuse.app.BuiFragment;

public class StarFragment extends BuiFragment {

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private StarAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_start_main_page;
	}

	@Override
	protected void initView(View parentView) {
		// Three items per row, so seven items fill three rows, the last holding one.
		layoutManager = new GridLayoutManager(getContext(), 3);
		recyclerView = getRootView().findViewById(R.id.layout_star_main_page_list);
		recyclerView.setLayoutManager(layoutManager);
		mAdapter = new StarAdapter();
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void onViewReady() {

	}
}
