package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad type, which no registry here serves.
 */
public interface Ad {
}
