/*
 * Callback the option adapter calls with the label of the option the user taps.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.interfaces;

public interface ISetOption {
    void setData(String message);
}
