/*
 * Callbacks for moving an item between list positions and deleting one.
 */
package com.seltarel.PLANETCloudViewer;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDelete(int position);
}
