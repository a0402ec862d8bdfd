package com.miletra.rnfelevate.interfaces;

import com.miletra.rnfelevate.ws.model.BaseResponse;

/**
 * Used to send Api Result to Activity
 */

public interface IActivityCommunicate
{
    /**
     * Carries the response object and its status code together in one call.
     */
    void callApiResult(BaseResponse baseResponse, int statusCode);
}
