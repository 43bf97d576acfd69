/*
 * Adapts a Facebook NativeAd to the AdItem interface. obtainView picks a layout from the
 * configured size code, fills its title, body, call-to-action, media, icon and AdChoices slots,
 * and registers the whole view for clicks. The wrapper remembers every collection it was added to.
 * Once the view is registered for clicks, removeFromCollections drops matching entries from those
 * collections. The expire time is only stored here and is compared by callers.
 */
package com.pelvania.facebookad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.pelvania.ads.AdConfig;
import com.pelvania.ads.AdItem;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public class FacebookNativeAdWrapper implements AdItem {

    private NativeAd nativeAd;
    private AdConfig layoutStyle;
    /**
     * Stays 0 until setExpireTime runs. LockScreenService treats any value below the current time
     * as expired, so an unset time counts as expired.
     */
    private long expireTime;
    private Context context;
    /**
     * Holds every collection passed to addToCollection, by identity, so two collections that are
     * equal by equals() are both kept.
     */
    private Set<Collection<AdItem>> pendingCollections =
            Collections.newSetFromMap(new IdentityHashMap<Collection<AdItem>, Boolean>());

    public FacebookNativeAdWrapper(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.context = context;
    }

    @Override
    public void addToCollection(Collection<AdItem> items) {
        this.pendingCollections.add(items);
    }

    public void setLayoutStyle(AdConfig layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    @Override
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void bindTitle(TextView tv) {
        if (tv != null && nativeAd != null) {
            tv.setText(nativeAd.getAdTitle());
        }
    }

    public void bindSubtitle(TextView tv) {
        if (tv != null && nativeAd != null) {
            tv.setText(nativeAd.getAdBody());
        }
    }

    public void bindIcon(ImageView iv) {
        if (iv != null && nativeAd != null) {
            // Any failure in the download or display is swallowed, leaving the ImageView as it
            // was.
            try {
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iv);
            } catch (Exception e) {

            }
        }
    }

    public void bindMedia(View v) {
        // Views that are not a MediaView are ignored. The view is made visible before the ad is
        // attached, so a failed attach still leaves it shown.
        if (v != null && nativeAd != null && v instanceof MediaView) {
            v.setVisibility(View.VISIBLE);
            try {
                ((MediaView) v).setNativeAd(nativeAd);
            } catch (Exception e) {

            }
        }
    }

    public void registerClickView(View v) {
        if (v != null && nativeAd != null) {
            try {
                nativeAd.registerViewForInteraction(v);
            } catch (Exception e) {
            }
            // Runs even when registration threw, and takes this ad out of every tracked
            // collection. It sits inside the null checks, so an absent view or ad skips it.
            removeFromCollections();
        }
    }

    private void addAdChoices(ViewGroup container) {
        if(container != null){
            container.addView(new AdChoicesView(context, nativeAd, true));
        }
    }

    public void bindAction(TextView tv) {
        if (tv != null && nativeAd != null) {
            tv.setText(nativeAd.getAdCallToAction());
        }
    }

    @Override
    public String getAdKey() {
        // With no ad the key is an empty string rather than null.
        return nativeAd != null ? nativeAd.getId() : "";
    }

    @Override
    public void removeFromCollections() {
        if (pendingCollections != null) {
            // Matching is by key, not identity: any item in a tracked collection whose key equals
            // this ad's id is removed, including other wrappers with the same id. unregisterView
            // is called once per match. The collections stay tracked after the walk.
            for (Collection<AdItem> items : pendingCollections) {
                if (items != null) {
                    Iterator<AdItem> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        try {
                            if (TextUtils.equals(iterator.next().getAdKey(),nativeAd.getId())) {
                                iterator.remove();
                                if (nativeAd != null) {
                                    try {
                                        nativeAd.unregisterView();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An exception while reading one item is printed, and the walk goes on
                            // with the next item.
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    @Override
    public View obtainView(ViewGroup parent) {
        // Layout style codes from the ad config; 1 is used when no config is set
        int styleForType = layoutStyle != null ? layoutStyle.getSizeType() : 1;
        ViewGroup container = null;

        NativeAdView adView = null;
        // Codes 1 and 3 share the large layout. Any code outside 1 to 6 leaves container null, so
        // obtainView returns null and nothing is bound or registered. Example: with no layoutStyle
        // the code is 1, and a FacebookLargeSizeAdLinearLayout is built.
        if (1 == styleForType || 3 == styleForType) {
            FacebookLargeSizeAdLinearLayout layout = FacebookLargeSizeAdLinearLayout.create(parent);
            adView = layout;
            container = layout;
            bindViews(adView);
        } else if (2 == styleForType) {
            FacebookExitLinearLayout layout = FacebookExitLinearLayout.create(parent);
            adView = layout;
            container = layout;
            bindViews(adView);
        } else if (5 == styleForType) {
            FacebookListItemAdRelativeLayout layout = FacebookListItemAdRelativeLayout.create(parent);
            adView = layout;
            container = layout;
            bindViews(adView);
        } else if (4 == styleForType) {
            FacebookScreenAdLinearLayout layout = FacebookScreenAdLinearLayout.create(parent);
            adView = layout;
            container = layout;
            bindViews(adView);
        } else if (6 == styleForType) {
            FacebookBannerAdRelativeLayout layout = FacebookBannerAdRelativeLayout.create(parent);
            adView = layout;
            container = layout;
            bindViews(adView);
        }
        return container;
    }

    /**
     * Fills the slots first and registers the view for clicks last. Because registerClickView also
     * calls removeFromCollections, binding a view pulls this ad from its tracked collections. Each
     * step skips a null slot.
     */
    private void bindViews(NativeAdView adView) {
        bindTitle(adView.getTitle());
        bindSubtitle(adView.getSubtitle());
        bindAction(adView.getAction());
        bindMedia(adView.getContent());
        bindIcon(adView.getIcon());
        addAdChoices(adView.getAdChoiceContainer());
        adView.showMediaContent();
        registerClickView((View) adView);
    }
}
