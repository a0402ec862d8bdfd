package com.miletra.rnfelevate.interfaces;

/**
 * Used to send answer options data on activity
 */

public interface ISetData
{
    /**
     * position identifies which option the answer_option string belongs to.
     */
    void setData(int position, String answer_option);
}
