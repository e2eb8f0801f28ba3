// Stand-in for Chartboost's StartError (no detail is read).
package com.chartboost.sdk.events;

public class StartError {
}
