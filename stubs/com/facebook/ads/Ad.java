// Stand-in for Meta Audience Network (com.facebook.ads.Ad): the common type of the ads the listeners are given.
package com.facebook.ads;

public interface Ad {
}
