// Stand-in for the UMP consent SDK: ConsentRequestParameters.
package consent;

public final class ConsentRequestParams {
    public final boolean underAgeOfConsent;

    public ConsentRequestParams(ConsentParamsBuilder builder) {
        this.underAgeOfConsent = builder.underAgeOfConsent;
    }
}
