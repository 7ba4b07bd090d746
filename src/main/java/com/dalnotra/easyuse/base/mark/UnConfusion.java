package com.dalnotra.easyuse.base.mark;

/**
 * 标记接口：实现它的类保持原名，不被混淆
 */
public interface UnConfusion {
}
