package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics, which no registry serves: a plain stand-in kit that records nothing
 * and reports nothing.
 */
public class Crashlytics extends Kit<Void> {
}
