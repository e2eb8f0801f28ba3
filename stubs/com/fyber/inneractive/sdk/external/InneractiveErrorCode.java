// Stand-in for the Fyber request error codes.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL, SERVER_INVALID_RESPONSE, CONNECTION_ERROR, SPOT_DISABLED, UNSPECIFIED }
