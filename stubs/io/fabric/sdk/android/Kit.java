package io.fabric.sdk.android;

/**
 * Stand-in for Fabric, which no registry serves: the base of a Fabric kit; a plain stand-in that
 * does nothing.
 */
public abstract class Kit<Result> {
}
