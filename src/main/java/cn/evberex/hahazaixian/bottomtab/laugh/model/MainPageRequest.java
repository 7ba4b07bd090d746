/*
 * Fetches the main page asynchronously, parses the response into MainResponse through BaseModel's
 * requestObjectAsync, and passes it to the caller's callback.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.model;

import cn.evberex.hahazaixian.bottomtab.laugh.entity.MainResponse;

import com.dalnotra.easyuse.base.BaseModel;
import com.dalnotra.easyuse.base.mark.DataCallback;

public class MainPageRequest extends BaseModel {
    public void requestMainPage(String url, DataCallback<MainResponse> callback){
        requestObjectAsync(url,MainResponse.class,callback);
    }
}
