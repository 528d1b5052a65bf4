package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AdMob's ad request, which can't be had here: it holds the network extras and test
 * devices that the app asks for.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<Class<?>, Bundle> networkExtras;
    private final List<String> testDevices;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<Class<?>, Bundle>(builder.networkExtras);
        testDevices = new ArrayList<String>(builder.testDevices);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();
        private final List<String> testDevices = new ArrayList<String>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
