// Stand-in for the Audience Network ad service: the ad a callback speaks of.
package com.facebook.ads;

public interface Ad {
}
