// Stand-in for Play Billing: ProductDetails (c = id, d = type, e_2 = title, b = its JSON; a() = the one-time offer, none here).
package J0;

import org.json.JSONException;
import org.json.JSONObject;

public final class h_2 {
    public final String c;
    public final String d;
    public final String e_2;
    public final String f = "";
    public final String g = "";
    public final JSONObject b = new JSONObject();
    public final Object h = null;

    public h_2(String productId, String productType) {
        this.c = productId;
        this.d = productType;
        this.e_2 = productId;
        try {
            b.put("productId", productId);
            b.put("type", productType);
            b.put("title", productId);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Always null here, even for an in-app product, where Play Billing returns the offer.
     */
    public g_2 a() {
        return null;
    }
}
