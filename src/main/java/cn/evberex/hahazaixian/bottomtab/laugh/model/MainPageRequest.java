package cn.evberex.hahazaixian.bottomtab.laugh.model;

import cn.evberex.hahazaixian.bottomtab.laugh.entity.MainResponse;

import com.dalnotra.easyuse.base.b;
import com.dalnotra.easyuse.base.mark.c;

public class MainPageRequest extends b {
    /**
     * The caller passes the complete url with its query string; nothing is appended here.
     */
    public void requestMainPage(String url, c<MainResponse> callback){
        a(url,MainResponse.class,callback);
    }
}
