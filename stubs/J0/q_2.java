// Stand-in for Play Billing: the billing log-event factory.
package J0;

public final class q_2 {
    public static Object a(int eventType, int operation, e result) {
        return "billing event " + eventType + " op " + operation + " code " + result.a;
    }
}
