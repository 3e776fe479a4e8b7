/*
 * Adapter base that allows swiping on every row unless a subclass overrides the position check.
 */
package com.obrofen.tools.swipemenu;

import android.widget.BaseAdapter;

/**
 * Swipe Item Adapter basic implementation
 *
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }

}
