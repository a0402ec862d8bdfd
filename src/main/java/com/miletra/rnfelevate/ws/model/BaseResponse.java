/*
 * Empty common supertype, letting the callbacks accept any response model.
 */
package com.miletra.rnfelevate.ws.model;

public class BaseResponse {
}
