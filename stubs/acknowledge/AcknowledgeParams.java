// Stand-in for Play Billing: AcknowledgePurchaseParams (value = purchase token), also used as the QueryPurchasesParams builder (value = product type).
package acknowledge;

public final class AcknowledgeParams {
    public String value;
}
