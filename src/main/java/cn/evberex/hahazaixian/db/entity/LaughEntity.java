/*
 * Holds one joke record as public nullable fields that LaughEntityDao reads and writes directly,
 * with id as the table key. Three constructors cover an empty instance, one with only the key, and
 * one with every field.
 */
package cn.evberex.hahazaixian.db.entity;

import com.dalnotra.easyuse.base.mark.UnConfusion;

public class LaughEntity implements UnConfusion {
    public Long id;

    /**
     * 笑话文本内容
     */
    public String content;

    /**
     * 笑话内容格式
     */
    public Integer format;

    /**
     * 来源
     */
    public Integer from;

    /**
     * 笑料类型
     */
    public Integer type;

    /**
     * 顶的次数
     */
    public Integer supportCount;

    /**
     * 喜欢
     */
    public String liked;

    /**
     * media url.
     */
    public String mediaUrl;

    /**
     * 标签
     */
    public String tag;

    /**
     * 标题
     */
    public String title;

    public LaughEntity() {

    }

    public LaughEntity(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table column order rather than the field declaration order, and
     * readEntity passes them by position, so swapping two arguments of the same type would still
     * compile but store values in the wrong fields.
     */
    public LaughEntity(String content, Integer format, Integer from, Long id, String liked, String mediaUrl, Integer supportCount, String tag, String title, Integer type) {
        this.content = content;
        this.format = format;
        this.from = from;
        this.id = id;
        this.liked = liked;
        this.mediaUrl = mediaUrl;
        this.supportCount = supportCount;
        this.tag = tag;
        this.title = title;
        this.type = type;
    }
}
