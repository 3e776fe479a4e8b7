/*
 * Callback interface that receives a SwipeMenu to fill in.
 */
package com.obrofen.tools.newswipeitem;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
