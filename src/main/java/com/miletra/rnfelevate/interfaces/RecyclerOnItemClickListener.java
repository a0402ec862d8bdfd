package com.miletra.rnfelevate.interfaces;

/**
 * Used to recycler listener on Activity
 */

public interface RecyclerOnItemClickListener
{
    /**
     * Reports only the position; the receiver looks up the clicked item itself.
     */
    void onItemClick(int position);
}
