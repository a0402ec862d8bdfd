package com.miletra.rnfelevate.ws.model;

/**
 * Model class of the server's answer to the subscription status
 */
public class UserRegisterResponse extends BaseResponse {
}
