/*
 * Fetches one sign's fortune: the URL-encoded name and the type go into the query, and BaseModel's
 * async request parses the reply into StarEntity for the callback.
 */
package cn.evberex.hahazaixian.bottomtab.star.model;

import com.dalnotra.easyuse.base.BaseModel;
import com.dalnotra.easyuse.base.mark.DataCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 星座运势接口，和笑话接口在同一台服务器上
 */
public class ConstellationModel extends BaseModel {

    private static final String STAR_URL = "http://www.laughs.example/laughs/v1/api/star";

    /**
     * @param type 0 今日运势
     */
    public void fetchStar(String name, int type, DataCallback<StarEntity> callback) {
        try {
            requestObjectAsync(STAR_URL + "?name=" + URLEncoder.encode(name, "UTF-8") + "&type=" + type,
                    StarEntity.class, callback);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure goes to the same callback as onFailure with code -1, and no
            // request is sent.
            callback.onFailure(-1, e);
        }
    }
}
