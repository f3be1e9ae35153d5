/*
 * Parcelable with no state: writeToParcel writes nothing and createFromParcel reads nothing,
 * returning a fresh instance, and the private constructor leaves CREATOR as the only way to build
 * one.
 */
package com.mivorio.dev542547.app596385;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	private AudioItem() {
	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}

		@Override
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}
	};
}
