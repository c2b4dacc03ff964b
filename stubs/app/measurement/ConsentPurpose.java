// Stand-in for Google Analytics for Firebase: the consent purposes.
package app.measurement;

public enum ConsentPurpose {
}
