// Stand-in for the UMP consent SDK: ConsentRequestParameters.Builder.
package consent;

public final class ConsentParamsBuilder {
    public boolean underAgeOfConsent;
}
