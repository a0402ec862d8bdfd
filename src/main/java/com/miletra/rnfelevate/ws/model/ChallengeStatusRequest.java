package com.miletra.rnfelevate.ws.model;

/**
 * Model class of a request about a challenge's status
 */
public class ChallengeStatusRequest {
}
