/*
 * One page of jokes as parsed from the response, with its page number and whether another page
 * follows; getters return the fields as stored, the list uncopied.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.entity;

import com.dalnotra.easyuse.base.mark.UnConfusion;

import java.util.List;

/**
 * 一页笑话
 */
public class Data implements UnConfusion {
    public List<Laughs> laughs;
    public int pageIndex;
    public boolean hasNextPage;

    public List<Laughs> getLaughs() {
        return laughs;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }
}
