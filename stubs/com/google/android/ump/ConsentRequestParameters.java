// Stand-in for the UMP consent SDK: ConsentRequestParameters and its Builder.
package com.google.android.ump;

public final class ConsentRequestParameters {
    public final boolean underAgeOfConsent;

    public ConsentRequestParameters(Builder builder) {
        this.underAgeOfConsent = builder.underAgeOfConsent;
    }

    public static final class Builder {
        private boolean underAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            this.underAgeOfConsent = underAgeOfConsent;
            return this;
        }
    }
}
