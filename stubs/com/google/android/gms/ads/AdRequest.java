package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: an empty request.
 */
public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		/**
		 * The device id is ignored in this stub, whereas Google Mobile Ads registers that device
		 * to receive test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
