// Stand-in for Fyber's banner video content controller.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdViewVideoContentController {
}
