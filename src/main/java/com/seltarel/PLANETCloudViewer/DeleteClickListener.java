/*
 * Callback invoked with the list position of an item to delete.
 */
package com.seltarel.PLANETCloudViewer;

public interface DeleteClickListener {

    void onclick(final int position);

}
