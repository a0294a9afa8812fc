package com.callator.swipemenulistview;

/**
 * 为一行生成侧滑菜单: 每次绑定一行时调用, menu.getViewType()为该行的类型, 往menu里addMenuItem即可.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
