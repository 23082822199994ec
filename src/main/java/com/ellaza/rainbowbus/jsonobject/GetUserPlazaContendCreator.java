/*
 * Builds GetUserPlazaContend objects back from a Parcel for Android's Parcelable system: the
 * untyped Creator methods hand off to typed helpers, which call the Parcel constructor or allocate
 * an array.
 */
package com.ellaza.rainbowbus.jsonobject;

import android.os.Parcel;
import android.os.Parcelable;

class GetUserPlazaContendCreator implements Parcelable.Creator {
	public GetUserPlazaContend fromParcel(Parcel parcel) {
		return new GetUserPlazaContend(parcel);
	}

	public GetUserPlazaContend[] createArray(int size) {
		return new GetUserPlazaContend[size];
	}

	@Override
    public Object createFromParcel(Parcel source){
		return fromParcel(source);
	}

	@Override
    public Object[] newArray(int size){
		return createArray(size);
	}
}
