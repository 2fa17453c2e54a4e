// Stand-in for the Google Mobile Ads request configuration: holds the audience tag and the test
// device ids it is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfiguration {
    private final int audienceTag;
    private final List<String> testDeviceIds;

    RequestConfiguration(int audienceTag, List<String> testDeviceIds) {
        this.audienceTag = audienceTag;
        this.testDeviceIds = testDeviceIds;
    }

    public Builder toBuilder() {
        return new Builder().setAudienceTag(audienceTag).setTestDeviceIds(testDeviceIds);
    }

    public static final class Builder {
        private int audienceTag = -1;
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setAudienceTag(int audienceTag) {
            this.audienceTag = audienceTag;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(audienceTag, testDeviceIds);
        }
    }
}
