package com.cynetor.robot;

public final class BuildConfig {
	  public final static boolean DEBUG = false;
}
