/*
 * Loads main-page data for a LaughView. Each request reports back through a DataCallback. The
 * loading flag lets only one request run at a time.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.presenter;

import cn.evberex.hahazaixian.bottomtab.laugh.entity.MainResponse;
import cn.evberex.hahazaixian.bottomtab.laugh.loader.LaughView;
import cn.evberex.hahazaixian.bottomtab.laugh.model.MainPageRequest;

import com.dalnotra.easyuse.base.BasePresenter;
import com.dalnotra.easyuse.base.mark.DataCallback;
import com.dalnotra.easyuse.util.LogUtils;

public class LaughPresenter extends BasePresenter {
    private MainPageRequest api;
    private boolean loading = false;
    private LaughView view;

    public LaughPresenter(LaughView view) {
        api = new MainPageRequest();
        this.view = view;
    }

    public void loadMainPage(int needNavigate, final int format, int pageIndex) {
        LogUtils.log("laugh","loadData needNavigate:"+needNavigate + "format:"+format);
        // The flag drops calls made while a request is in flight. Both callbacks reset it and hide
        // the loading view, so a callback that never arrives blocks later loads.
        if (!loading) {
            loading = true;
            view.showLoading();
            // Puts the three arguments into the query string. For example, needNavigate 1, format
            // 2 and pageIndex 0 give need_navigate=1&format=2&page_index=0.
            String url = "http://www.laughs.example/laughs/v1/api/mainpage?need_navigate=" + needNavigate
                    + "&format=" + format + "&page_index=" + pageIndex;
            api.requestMainPage(url, new DataCallback<MainResponse>() {
                @Override
                public void onSuccess(int type, MainResponse result) {
                    handleResponse(type, result);
                }

                public void handleResponse(int type, MainResponse mainResponse) {
                    // Content is shown only when the response code is 0. Other codes just hide the
                    // loading view and show no error.
                    if (mainResponse.getCode() == 0){
                        // format is final so the callback can pass the format that was requested
                        // along with the response.
                        view.showContent(format,mainResponse);
                    }
                    view.hideLoading();
                    loading = false;
                }

                @Override
                public void onFailure(int code, Object failObj) {
                    // The failure object is turned into text by concatenation, so a null failObj
                    // is shown as "null".
                    view.showError(""+failObj);
                    view.hideLoading();
                    loading = false;
                }
            });
        }
    }
}
