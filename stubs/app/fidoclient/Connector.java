// Stand-in for the FIDO client: its API client (the type only).
package app.fidoclient;

public interface Connector {
}
