// Stand-in for Google Analytics for Firebase: the consent sources, each with its one-character code.
package app.measurement;

public enum ConsentStatus {
    UNSET('-'), API('1'), MANIFEST('2'), TCF('3'), INITIALIZATION('4');

    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
