package com.obrofen.tools.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of one row, filled by a SwipeMenuCreator, shown left to right in the order added.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    /** The context is taken in the callers' form; the menu itself needs none. */
    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
