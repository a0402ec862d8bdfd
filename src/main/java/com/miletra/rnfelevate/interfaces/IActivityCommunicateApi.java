package com.miletra.rnfelevate.interfaces;

import java.util.ArrayList;

/**
 * Used to Send Answer data API Result to Activity
 */

public interface IActivityCommunicateApi {

    /**
     * Raw ArrayList, so element types are unchecked and each item must be cast.
     */
    void callApiResult(ArrayList objects, int statusCode);

}
