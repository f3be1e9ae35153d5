package com.mivorio.dev542547.app596385;

import android.app.Application;

/**
 * The app's Application, named in the manifest; gives code without a Context, such as content
 * providers, the running instance.
 */
public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
