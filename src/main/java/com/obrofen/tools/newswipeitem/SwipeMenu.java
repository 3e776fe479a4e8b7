package com.obrofen.tools.newswipeitem;

import android.content.Context;

/**
 * The menu type of this package's SwipeMenuCreator. The lists build swipemenu.SwipeMenu, the
 * fuller copy that callers use.
 */
public class SwipeMenu extends com.obrofen.tools.swipemenu.SwipeMenu {

    public SwipeMenu(Context context) {
        super(context);
    }
}
