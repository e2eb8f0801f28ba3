// Stand-in for Chartboost's ClickError (no detail is read).
package com.chartboost.sdk.events;

public class ClickError {
}
