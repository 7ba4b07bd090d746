/*
 * A CommonViewBlock with a TabLayout field. Its overrides only call the base versions, so
 * createView returns null. A view must come from attachView or inflateView.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.viewblocks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

public class TabViewBlock extends CommonViewBlock {

    private TabLayout tabLayout;

    public TabViewBlock(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
    }

    @NonNull
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    protected View createView(Context context, ViewGroup group) {
        return super.createView(context, group);
    }


}
