package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError, which no registry here serves; the stand-in ads
 * never fail, so none is made.
 */
public class AdError {
}
