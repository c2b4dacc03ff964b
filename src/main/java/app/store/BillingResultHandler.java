/*
 * Handles product-details responses for a BillingStore in one of two modes set at construction.
 * Mode 0 copies each returned product's title, trimmed of a parenthesised suffix, and its price
 * into the matching Product. Any other mode treats the first returned entry as the item to buy. It
 * validates and wraps that entry into flow parameters, runs the client's capability checks and
 * sends the buy-intent request, then shows the purchase screen on the host activity. Each refusal
 * or error is handed to the client's j and f methods and ends the flow.
 */
package app.store;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;

import i1.C0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class BillingResultHandler implements ProductDetailsResponseListener {
	public final int mode;
	public final BillingStore manager;

	public BillingResultHandler(BillingStore manager, int mode) {
		super();
		this.mode = mode;
		this.manager = manager;
	}

	/**
	 * In both modes only a br.a of 0 is treated as success; any other value logs br.b and does
	 * nothing else.
	 */
	public final void handleResult(J0.e br, ArrayList list) {
		switch (mode) {
		case 0:
			if (br.a == 0) {
				if (list.size() > 0) {
					// Entries whose id in field c matches no store product are logged and skipped.
					// If the same id appears twice, the later entry overwrites the earlier one.
					for (J0.h_2 s : (ArrayList<J0.h_2>) list) {
						String sku = s.c;
						Product p = manager.findProduct(sku);
						if (p != null) {
							Log.d("Store", "loadProductInformation - OK (" + p.id + ")");

							// Strip the part in parentheses and trailing spaces from the title
							p.title = s.e_2;
							int pos = p.title.indexOf("(");
							// Only a "(" past index 5 counts, so a title such as "(New) Gems"
							// keeps its parentheses. For "Gold Pack (My Game)" the "(" sits at 10,
							// the substring is "Gold Pack ", and the loop trims it to "Gold Pack".
							if (pos > 5) {
								p.title = p.title.substring(0, pos);
								while (!p.title.equals("") && p.title.endsWith(" "))
									p.title = p.title.substring(0, p.title.length() - 1);
							}

							// A null from s.a() sets the price to an empty string rather than
							// keeping an older value.
							J0.g_2 og = s.a();
							if (og != null) {
								p.price = og.a;
							} else {
								p.price = "";
							}
						} else {
							Log.d("Store", "loadProductInformation - Unknown Product");
						}
					}
				} else {
					Log.d("Store", "loadProductInformation - Empty List");
				}
			} else {
				Log.d("Store", "loadProductInformation - Error: " + br.b);
			}
			break;

		default:
			if (br.a == 0) {
				if (list.size() > 0) {
					Log.d("Store", "initiatePurchase - Purchase");
					// Only the first entry is bought; any further entries are ignored.
					J0.h_2 productDetails = (J0.h_2) list.get(0);

					ArrayList<J0.c_2> productParamsList = new ArrayList<>();
					B2.e builder = new B2.e(9);

					builder.b = productDetails;

					// If it's an offer, set the offer token.
					if (productDetails.a() != null) {
						productDetails.a().getClass();
						String offerToken = productDetails.a().b;
						if (offerToken != null) {
							builder.l = offerToken;
						}
					}

					// The offer-token check applies only when field h of the details is non-null,
					// so details without h go ahead with no token.
					zzaa.zzc((J0.h_2) builder.b, "ProductDetails is required for constructing ProductDetailsParams.");
					if (((J0.h_2) builder.b).h != null) {
						zzaa.zzc((String) builder.l, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
					}

					J0.c_2 params = new J0.c_2(builder);
					productParamsList.add(params);

					// The list always holds exactly one entry here, so the type and package loops
					// below compare that entry only with itself.
					ArrayList<J0.c_2> detailsParamsList = new ArrayList<>(productParamsList);
					if (detailsParamsList.isEmpty()) {
						throw new IllegalArgumentException("Details of the products must be provided.");
					}
					J0.c_2 productDetailsParams = detailsParamsList.get(0);
					for (int i = 0; i < detailsParamsList.size(); i++) {
						J0.c_2 productDetailsParams2 = detailsParamsList.get(i);
						if (productDetailsParams2 == null) {
							throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
						}
						if (i != 0) {
							J0.h_2 productDetails2 = productDetailsParams2.a;
							// Entries after the first must share its type in field d, except that
							// "play_pass_subs" is always accepted.
							if (!productDetails2.d.equals(productDetailsParams.a.d) && !productDetails2.d.equals("play_pass_subs")) {
								throw new IllegalArgumentException("All products should have same ProductType.");
							}
						}
					}
					// optString returns an empty string for a missing packageName, so two entries
					// that both lack one still count as equal. A first entry of type
					// "play_pass_subs" skips this check for all entries.
					String optString = productDetailsParams.a.b.optString("packageName");
					Iterator<J0.c_2> iterator = detailsParamsList.iterator();
					while (iterator.hasNext()) {
						J0.c_2 productDetailsParams3 = iterator.next();
						if (!productDetailsParams.a.d.equals("play_pass_subs")) {
							if (!productDetailsParams3.a.d.equals("play_pass_subs") && !optString.equals(productDetailsParams3.a.b.optString("packageName"))) {
								throw new IllegalArgumentException("All products must have the same package name.");
							}
						}
					}

					// Build the billing flow parameters
					C0_2 flowParams = new C0_2(0);
					// This flag is true only when the first entry carries a non-empty packageName.
					// It later counts among the extra parameters that need client.k.
					flowParams.a = !detailsParamsList.isEmpty() && !detailsParamsList.get(0).a.b.optString("packageName").isEmpty();
					flowParams.d = null;
					flowParams.e_2 = null;
					boolean noOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null);
					boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
					if (!noOldPurchase && hasExternalTransactionId) {
						throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
					}

					// The token, transaction id and mode are left null or 0, so none of them is
					// added to the request below.
					J0.d_2 subscriptionUpdateParams = new J0.d_2(0);
					subscriptionUpdateParams.b = null;
					subscriptionUpdateParams.a = 0;
					subscriptionUpdateParams.c_3 = null;

					flowParams.f = subscriptionUpdateParams;

					flowParams.b = new ArrayList<>();
					flowParams.c = false;

					// flowParams.b stays empty, so the buy-intent code takes its product-details
					// branch rather than the sku-list branch.
					flowParams.g = zzai.zzj(detailsParamsList);

					BillingStore manager = this.manager;
					J0.a_2 client = ((J0.a_2) manager.billingClient);

					// manager.host must be a GameAppBase. Its activity supplies the launching
					// intent checked for PROXY_PACKAGE and starts the purchase screen.
					GameAppBase application = ((GameAppBase)manager.host);
					Activity act = application.activity;

					// Launch the billing flow
					if (client.d != null && (BillingStore) client.d.c != null) {
						// Every refusal below follows one pattern. The result goes to client.j,
						// wrapped by J0.q_2.a with a distinct first number and 2, then to
						// client.f, and the flow stops.
						if (!client.a()) {
							J0.e f = J0.s_2.j;
							client.j(J0.q_2.a(2, 2, f));
							client.f(f);
						} else {
							ArrayList skuDetailsList = new ArrayList<>();
							skuDetailsList.addAll(flowParams.b);

							List flowProductDetailsParams = (zzai) flowParams.g;
							e0.a_2.v(zzan.zza(skuDetailsList, null));

							// The entry returned by zzan.zza supplies skuId from field c and
							// productType from field d. A "subs" productType also needs client.i.
							J0.c_2 firstProductDetailsParams = (J0.c_2) zzan.zza(flowProductDetailsParams, null);
							String skuId = firstProductDetailsParams.a.c;
							String productType = firstProductDetailsParams.a.d;
							if (productType.equals("subs") && !client.i) {
								zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
								J0.e j = J0.s_2.l;
								client.j(J0.q_2.a(9, 2, j));
								client.f(j);
							} else {
								J0.e billingResult;
								// Any extra parameter needs client.k. With the values set above,
								// only flowParams.a can be true, so a product carrying a
								// packageName is refused with 18 when client.k is false.
								if ((
										((String) flowParams.d != null
										|| (String) flowParams.e_2 != null)
										|| (String) ((J0.d_2) flowParams.f).c_3 != null
										|| ((J0.d_2) flowParams.f).a != 0
										|| flowParams.a
										|| flowParams.c
								) && !client.k) {
									zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
									billingResult = J0.s_2.f;
									client.j(J0.q_2.a(18, 2, billingResult));
									client.f(billingResult);
								} else if (skuDetailsList.size() > 1 && !client.o) {
									zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
									billingResult = J0.s_2.m;
									client.j(J0.q_2.a(19, 2, billingResult));
									client.f(billingResult);
								} else if (!flowProductDetailsParams.isEmpty() && !client.p) {
									zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.");
									billingResult = J0.s_2.o;
									client.j(J0.q_2.a(20, 2, billingResult));
									client.f(billingResult);
								} else {
									int logEventType;
									Future future;
									// With client.k the request carries a Bundle of extras and a
									// chosen version, and failures later log 78. Without it,
									// J0.l_2 is sent with only skuId and productType, and failures
									// log 80.
									if (client.k) {
										final boolean enablePendingPurchases = client.l;
										client.t.getClass();
										client.t.getClass();
										final boolean enableAltBilling = client.u;
										final String libraryVersion = client.b;

										// Keys are added only for values that are set. With the
										// values built above, that means playBillingLibraryVersion
										// plus the enablePendingPurchases and
										// enableAlternativeBilling flags when client.l and
										// client.u are true.
										Bundle buyIntentExtraParams = new Bundle();
										buyIntentExtraParams.putString("playBillingLibraryVersion", libraryVersion);
										int prorationMode = ((J0.d_2) flowParams.f).a;
										if (prorationMode != 0) {
											buyIntentExtraParams.putInt("prorationMode", prorationMode);
										}
										if (!TextUtils.isEmpty((String) flowParams.d)) {
											buyIntentExtraParams.putString("accountId", (String) flowParams.d);
										}
										if (!TextUtils.isEmpty((String) flowParams.e_2)) {
											buyIntentExtraParams.putString("obfuscatedProfileId", (String) flowParams.e_2);
										}
										if (flowParams.c) {
											buyIntentExtraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
										}
										if (!TextUtils.isEmpty(null)) {
											buyIntentExtraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
										}
										if (!TextUtils.isEmpty((String) ((J0.d_2) flowParams.f).b)) {
											buyIntentExtraParams.putString("oldSkuPurchaseToken", (String) ((J0.d_2) flowParams.f).b);
										}
										if (!TextUtils.isEmpty(null))
											buyIntentExtraParams.putString("oldSkuPurchaseId", null);
										if (!TextUtils.isEmpty((String) ((J0.d_2) flowParams.f).c_3))
											buyIntentExtraParams.putString("originalExternalTransactionId", (String) ((J0.d_2) flowParams.f).c_3);
										if (!TextUtils.isEmpty(null))
											buyIntentExtraParams.putString("paymentsPurchaseParams", null);
										if (enablePendingPurchases) {
											buyIntentExtraParams.putBoolean("enablePendingPurchases", true);
										}
										if (enableAltBilling) {
											buyIntentExtraParams.putBoolean("enableAlternativeBilling", true);
										}
										if (!skuDetailsList.isEmpty()) {
											ArrayList<String> skuDetailsTokens = new ArrayList<>();
											new ArrayList<>();
											new ArrayList<>();
											new ArrayList<>();
											new ArrayList<>();
											Iterator it = skuDetailsList.iterator();
											if (it.hasNext()) {
												e0.a_2.v(it.next());
												throw null;
											}
											if (!skuDetailsTokens.isEmpty()) {
												buyIntentExtraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
											}
											if (skuDetailsList.size() > 1) {
												ArrayList<String> additionalSkuArrayList = new ArrayList<>(skuDetailsList.size() - 1);
												ArrayList<String> additionalSkuTypeArrayList = new ArrayList<>(skuDetailsList.size() - 1);
												if (1 < skuDetailsList.size()) {
													e0.a_2.v(skuDetailsList.get(1));
													throw null;
												}
												buyIntentExtraParams.putStringArrayList("additionalSkus", additionalSkuArrayList);
												buyIntentExtraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypeArrayList);
											}
										} else {
											// The capacity of size minus 1 leaves one slot per
											// entry after the first. With the single entry here,
											// the additional lists stay empty and are not put.
											ArrayList<String> additionalSkuArrayList = new ArrayList<>(flowProductDetailsParams.size() - 1);
											ArrayList<String> additionalSkuTypeArrayList = new ArrayList<>(flowProductDetailsParams.size() - 1);
											ArrayList<String> arrayList2 = new ArrayList<>();
											ArrayList<String> arrayList3 = new ArrayList<>();
											ArrayList<String> arrayList4 = new ArrayList<>();
											// For each entry, a non-empty details field f feeds
											// skuDetailsTokens and a non-empty field g feeds
											// SKU_SERIALIZED_DOCID_LIST. detailsParams.b always
											// feeds SKU_OFFER_ID_TOKEN_LIST, even when it is null.
											for (int i3 = 0; i3 < flowProductDetailsParams.size(); i3++) {
												J0.c_2 detailsParams = (J0.c_2) flowProductDetailsParams.get(i3);
												J0.h_2 skuDetails = detailsParams.a;
												if (!skuDetails.f.isEmpty()) {
													arrayList2.add(skuDetails.f);
												}
												arrayList3.add(detailsParams.b);
												if (!TextUtils.isEmpty(skuDetails.g)) {
													arrayList4.add(skuDetails.g);
												}
												if (i3 > 0) {
													additionalSkuArrayList.add(((J0.c_2) flowProductDetailsParams.get(i3)).a.c);
													additionalSkuTypeArrayList.add(((J0.c_2) flowProductDetailsParams.get(i3)).a.d);
												}
											}
											buyIntentExtraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList3);
											if (!arrayList2.isEmpty()) {
												buyIntentExtraParams.putStringArrayList("skuDetailsTokens", arrayList2);
											}
											if (!arrayList4.isEmpty()) {
												buyIntentExtraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", arrayList4);
											}
											if (!additionalSkuArrayList.isEmpty()) {
												buyIntentExtraParams.putStringArrayList("additionalSkus", additionalSkuArrayList);
												buyIntentExtraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypeArrayList);
											}
										}
										// SKU_OFFER_ID_TOKEN_LIST is always put on the
										// product-details branch, so that branch needs client.m or
										// it is refused with 21.
										if (buyIntentExtraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
											J0.e n = J0.s_2.n;
											client.j(J0.q_2.a(21, 2, n));
											client.f(n);
											return;
										}
										boolean hasPackageName;
										if (!TextUtils.isEmpty(firstProductDetailsParams.a.b.optString("packageName"))) {
											buyIntentExtraParams.putString("skuPackageName", firstProductDetailsParams.a.b.optString("packageName"));
											hasPackageName = true;
										} else {
											hasPackageName = false;
										}
										if (!TextUtils.isEmpty(null)) {
											buyIntentExtraParams.putString("accountName", null);
										}
										// A PROXY_PACKAGE named in the activity's launching intent
										// is forwarded along with its installed versionName, or
										// with "package not found" if the package manager doesn't
										// know it.
										Intent intent = act.getIntent();
										if (intent == null) {
											zzb.zzk("BillingClient", "Activity's intent is null.");
										} else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
											String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
											buyIntentExtraParams.putString("proxyPackage", proxyPackage);
											try {
												buyIntentExtraParams.putString("proxyPackageVersion", client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
											} catch (PackageManager.NameNotFoundException e) {
												buyIntentExtraParams.putString("proxyPackageVersion", "package not found");
											}
										}
										// The first match wins: 17 when client.p holds and the
										// list is non-empty, else 15 for client.n with a package
										// name, else 9 for client.l, else 6. Since client.p was
										// required above and the list holds one entry, this yields
										// 17 here.
										int billingFlowApiVersion = client.p && !flowProductDetailsParams.isEmpty() ? 17 : client.n && hasPackageName ? 15 : client.l ? 9 : 6;
										J0.m_2 purchaseTask = new J0.m_2(client, billingFlowApiVersion, skuId, productType, flowParams, buyIntentExtraParams);
										// client.i receives the task, 5000L and client.c. A null
										// return is refused below with 25.
										future = client.i(purchaseTask, 5000L, null, client.c);
										logEventType = 78;
									} else {
										future = client.i(new J0.l_2(client, skuId, productType, 3), 5000L, null, client.c);
										logEventType = 80;
									}
									try {
										if (future == null) {
											J0.e billingResult6 = J0.s_2.j;
											client.j(J0.q_2.a(25, 2, billingResult6));
											client.f(billingResult6);
											return;
										}

										// The wait lasts at most 5000 ms. A timeout or
										// cancellation is reported with J0.s_2.k and 4; any other
										// exception is reported with J0.s_2.j and 5.
										Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
										int responseCode = zzb.zzb(bundle, "BillingClient");
										String message = zzb.zzg(bundle, "BillingClient");
										// Code 0 wraps the returned BUY_INTENT in a
										// ProxyBillingActivity started from the host activity. Any
										// other code becomes J0.s_2.a(code, message), logged with
										// 23 when a bundle came back, or with the path's 78 or 80.
										if (responseCode == 0) {
											Intent intent = new Intent(act, ProxyBillingActivity.class);
											intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
											act.startActivity(intent);
										} else {
											zzb.zzk("BillingClient", "Unable to buy item, Error response code: " + responseCode);
											J0.e billingResult5 = J0.s_2.a(responseCode, message);
											client.j(J0.q_2.a(bundle != null ? 23 : logEventType, 2, billingResult5));
											client.f(billingResult5);
											return;
										}
									} catch (TimeoutException | CancellationException e) {
										zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
										J0.e billingResult3 = J0.s_2.k;
										client.j(J0.q_2.a(4, 2, billingResult3));
										client.f(billingResult3);
										return;
									} catch (Exception e2) {
										zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e2);
										J0.e billingResult4 = J0.s_2.j;
										client.j(J0.q_2.a(5, 2, billingResult4));
										client.f(billingResult4);
										return;
									}
									J0.e okResult = J0.s_2.a;
								}
							}
						}
					} else {
						client.j(J0.q_2.a(12, 2, J0.s_2.q));
					}
				} else {
					Log.d("Store", "initiatePurchase - Purchase Item not Found");
				}
			} else {
				Log.d("Store", "initiatePurchase - Error: " + br.b);
			}
			break;
		}
	}
}
