/*
 * Wraps a raw, untyped list in one object; the reference is stored without copying.
 */
package com.dalnotra.easyuse.base.mark;

import java.util.List;

/**
 * 包装一个列表结果
 */
public class WrapEntity implements UnConfusion {

    public final List list;

    public WrapEntity(List list) {
        this.list = list;
    }
}
