// Stand-in for Play Billing: ConsumeParams (token), also used as QueryPurchasesParams built from an AcknowledgeParams.
package consume;

import acknowledge.AcknowledgeParams;

public final class ConsumeParams {
    public String token;
    public String productType;

    public ConsumeParams() {
    }

    public ConsumeParams(AcknowledgeParams builder) {
        this.productType = builder.value;
    }
}
