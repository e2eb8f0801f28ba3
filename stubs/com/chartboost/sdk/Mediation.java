// Stand-in for Chartboost's mediation info (the app passes none).
package com.chartboost.sdk;

public class Mediation {
}
