package net.metaps.sdk;

/**
 * Stand-in for the net.metaps.sdk offer wall's receiver, an ad service that can't be had here:
 * what the wall hands a reward to.
 */
public interface Receiver {

	boolean retrieve(int point, TapHistory tap);

	boolean finalizeOnError(TapHistory tap);
}
