// Stand-in for Play Billing: PurchasesResponseListener (c = the owned purchases).
package J0;

import java.util.List;

public interface i_2 {
    void c(List purchases);
}
