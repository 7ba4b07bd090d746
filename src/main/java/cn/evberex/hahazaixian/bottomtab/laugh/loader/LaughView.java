/*
 * Callbacks through which the laugh presenter hands page changes, loaded content and loading state
 * to the screen.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.loader;

import cn.evberex.hahazaixian.bottomtab.laugh.entity.MainResponse;

import com.dalnotra.easyuse.base.BaseView;

public interface LaughView extends BaseView {
    public void showPage(int pageIndex);

    public void showContent(int format,MainResponse response);

    public void showLoading2();

    public void hideLoading2();
}
