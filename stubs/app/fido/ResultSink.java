// Stand-in for the FIDO client: a request's argument (the type only).
package app.fido;

public interface ResultSink {
}
