package com.miletra.rnfelevate.interfaces;

/**
 * Used to send answer option listener on Activity
 */

public interface OnItemClickListContent
{
    /**
     * One listener serves two click sources, told apart by isFromFactOid.
     */
    void onItemClick(int position, boolean isFromFactOid);
}
