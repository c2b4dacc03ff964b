// Stand-in for the UMP consent SDK: FormError (errorCode, message).
package app.consent;

public final class ConsentError {
    public final int errorCode;
    public final String message;

    public ConsentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
