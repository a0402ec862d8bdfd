/*
 * Single no-argument callback; implementers decide what performAction does.
 */
package com.miletra.rnfelevate.interfaces;

public interface IActionUpdate {

    void performAction();

}
