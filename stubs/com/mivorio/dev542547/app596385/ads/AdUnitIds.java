/*
 * Stand-in for the ad service's unit ids (not rebuilt here): names a unit that nothing loads.
 */
package com.mivorio.dev542547.app596385.ads;

public final class AdUnitIds {

	public static final String CONTENT = "content";

	private AdUnitIds() {
	}
}
