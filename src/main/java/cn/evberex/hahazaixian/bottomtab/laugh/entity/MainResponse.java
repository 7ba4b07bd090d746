/*
 * Top-level reply of the joke list request: a status code and the page data, returned as is by the
 * getters.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.entity;

import com.dalnotra.easyuse.base.mark.UnConfusion;

/**
 * 首页接口的应答：code 为 0 时 data 有效
 */
public class MainResponse implements UnConfusion {
    public int code;
    public Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
