/*
 * Reacts to global layout passes by kind. Kind 0 computes a banner size for MainActivity while
 * none is stored, sizes the placeholder image to match and reapplies ad visibility. The other
 * kinds keep an appcompat popup in step with its anchor view, re-showing it while the anchor is
 * visible and dismissing it otherwise. The spinner kind unregisters itself after its first call;
 * the others do not remove themselves here.
 */
package app.store;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo;
import androidx.appcompat.view.menu.StandardMenuPopup;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatSpinner.DropdownPopup;

import com.ralbenex.treasureisland.MainActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.internal.util.client.ClientUtil;
import com.google.android.gms.internal.ads.zzftg;

import java.util.ArrayList;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final Object target;

    public LayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // The size is computed only while interstitialAd, which holds the banner AdSize,
                // is unset; storing it below keeps later layout passes from recomputing.
                if (activity.interstitialAd == null) {
                    // banner size from the screen width, capped at 15% of the screen height
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    // Width in density-independent pixels, for example 1080 pixels at density 3
                    // gives 360.
                    int width = (int) (metrics.widthPixels / metrics.density);
                    AdSize presetSize = AdSize.BANNER;
                    zzftg mainThreadHandler = ClientUtil.mainThreadHandler;
                    Context applicationContext = activity.getApplicationContext();
                    Context context = applicationContext != null ? applicationContext : activity;
                    Resources resources = context.getResources();
                    DisplayMetrics displayMetrics;
                    int screenHeight;
                    // Screen height in dp comes from the application context when there is one;
                    // missing resources, metrics or configuration yield -1 and an INVALID size.
                    if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                            && resources.getConfiguration() != null) {
                        screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                    } else {
                        screenHeight = -1;
                    }
                    AdSize adSize;
                    if (screenHeight == -1) {
                        adSize = AdSize.INVALID;
                    } else {
                        // The banner height follows the ad shapes for the width band, then is
                        // clamped between 50 and the smaller of 90 and 15% of screen height.
                        // Example: width 700 gives round(700 / 728 * 90) = 87, and a screen 400
                        // high caps it at round(60) = 60, so the size is 700 by 60.
                        int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
                        int bannerHeight;
                        if (width > 655) {
                            bannerHeight = Math.round(width / 728.0f * 90.0f);
                        } else if (width > 632) {
                            bannerHeight = 81;
                        } else if (width > 526) {
                            bannerHeight = Math.round(width / 468.0f * 60.0f);
                        } else if (width > 432) {
                            bannerHeight = 68;
                        } else {
                            bannerHeight = Math.round(width / 320.0f * 50.0f);
                        }
                        adSize = new AdSize(width, Math.max(Math.min(bannerHeight, maxHeight), 50));
                    }
                    // The flag is set on whichever size was chosen, INVALID included.
                    adSize.anchoredAdaptive = true;
                    activity.interstitialAd = adSize;
                    if (activity.interstitialAd != null) {
                        Display display2 = activity.getWindowManager().getDefaultDisplay();
                        DisplayMetrics screenMetrics = new DisplayMetrics();
                        display2.getMetrics(screenMetrics);
                        int screenWidth = screenMetrics.widthPixels;
                        // The placeholder fills the screen's pixel width at the ad size's ratio.
                        // For example, a width of 360 and a height of 56 on a 1080-pixel screen give a height of
                        // 168.
                        int height = (screenWidth * activity.interstitialAd.getHeight()) / activity.interstitialAd.getWidth();
                        activity.bannerImage.getLayoutParams().height = height;
                        activity.bannerImage.getLayoutParams().width = screenWidth;
                    }
                    // Ads are shown or hidden again with the stored readiness now that a size
                    // exists.
                    activity.updateAdsVisibility(activity.adsReady);
                }
                return;
            case 1:
                CascadingMenuPopup menuPopup = (CascadingMenuPopup) target;
                if (menuPopup.isShowing()) {
                    ArrayList shownMenus = menuPopup.mShowingMenus;
                    // Only non-modal cascades are handled: with a hidden or missing anchor the
                    // whole popup closes, otherwise each open menu window is shown again.
                    if (shownMenus.size() > 0 && !((CascadingMenuInfo) shownMenus.get(0)).window.isModal()) {
                        View view = menuPopup.mShownAnchorView;
                        if (view == null || !view.isShown()) {
                            menuPopup.dismiss();
                        } else {
                            for (CascadingMenuInfo menu : (ArrayList<CascadingMenuInfo>) shownMenus) {
                                menu.window.show();
                            }
                        }
                    }
                }
                return;
            case 2:
                StandardMenuPopup standardPopup = (StandardMenuPopup) target;
                // The same rule for a single popup: a non-modal one is dismissed when its anchor
                // is gone or hidden and shown again otherwise.
                if (standardPopup.isShowing() && !standardPopup.mPopup.isModal()) {
                    View anchorView = standardPopup.mShownAnchorView;
                    if (anchorView == null || !anchorView.isShown()) {
                        standardPopup.dismiss();
                    } else {
                        standardPopup.mPopup.show();
                    }
                }
                return;
            case 3:
                AppCompatSpinner spinner = (AppCompatSpinner) target;
                // Opens the spinner's popup if it is not already showing, then removes this
                // listener so it acts on one layout pass only.
                if (!spinner.getInternalPopup().isShowing()) {
                    spinner.mPopup.show(spinner.getTextDirection(), spinner.getTextAlignment());
                }

                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                return;
            default:
                DropdownPopup popup = (DropdownPopup) target;
                View anchorView = popup.mDropDownAnchorView;
                // The anchor must be attached and have a visible area, which getGlobalVisibleRect
                // writes into mVisibleRect; then the content width is recomputed before showing,
                // otherwise the popup is dismissed.
                if (anchorView.isAttachedToWindow() && anchorView.getGlobalVisibleRect(popup.mVisibleRect)) {
                    popup.computeContentWidth();
                    popup.show();
                } else {
                    popup.dismiss();
                }
        }
    }
}
