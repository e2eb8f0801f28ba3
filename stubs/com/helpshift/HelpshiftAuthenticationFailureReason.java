// Stand-in for Helpshift SDK X's authentication failure reasons (com.helpshift, served only as an AAR).
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
    AUTH_TOKEN_NOT_PROVIDED, INVALID_AUTH_TOKEN, UNKNOWN
}
