/*
 * One joke as parsed from the response, with its format code, tag, title, text content and media
 * address; each getter returns its field unchanged.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.entity;

import com.dalnotra.easyuse.base.mark.UnConfusion;

/**
 * 一条笑话：format 0 文字，1 图片，2 视频；图片和视频的地址在 mediaUrl
 */
public class Laughs implements UnConfusion {
    public int format;
    public String tag;
    public String title;
    public String content;
    public String mediaUrl;

    public int getFormat() {
        return format;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
