/*
 * Fortune for one sign, filled from the reply into public fields: area ratings as text, plus
 * number, color, summary and friend.
 */
package cn.evberex.hahazaixian.bottomtab.star.model;

import com.dalnotra.easyuse.base.mark.UnConfusion;

/**
 * 一个星座的运势
 */
public class StarEntity implements UnConfusion {
    public String name;
    public String health;
    public String love;
    public String money;
    public String work;
    public String all;
    public int number;
    public String color;
    public String summary;
    public String friend;
}
