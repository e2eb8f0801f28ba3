// Stand-in for Helpshift SDK X's authentication failure reasons (com.helpshift, served only as an AAR).
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
}
