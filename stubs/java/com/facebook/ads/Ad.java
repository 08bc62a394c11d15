package com.facebook.ads;

/** Stand-in for the Meta Audience Network SDK interface Ad (used as a type only). */
public interface Ad {
}
