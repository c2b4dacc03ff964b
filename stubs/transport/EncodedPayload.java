// Stand-in for the data-transport runtime: EncodedPayload (the type only).
package transport;

public final class EncodedPayload {
}
