package com.miletra.rnfelevate.interfaces;

import com.miletra.rnfelevate.model.User;

/**
 * Used to send User data to activity
 */
public interface ISetUserData {
    /**
     * Passes a single User object to the implementer per call.
     */
    void setUserData(User userData);
}
