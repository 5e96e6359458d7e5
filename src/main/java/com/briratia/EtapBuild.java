/*
 * Mutable settings for one ad request, filled through the nested Builder. build returns the same
 * instance the setters write to, so a setter called after build still changes it.
 */
package com.briratia;

import android.content.Context;

public class EtapBuild {
  public Context mContext;
  public String mPlacementId;
  public int mAdType;
  public IAdListener mAdListener;
  /**
   * Null unless setCreatives is called.
   */
  public String[] mCreatives;
  /**
   * Zero unless setAdsNum is called.
   */
  public int mAdsNum;

  public static class Builder {
    private EtapBuild build = new EtapBuild();

    public Builder(Context context, String placementId, int adType, IAdListener listener) {
      build.mContext = context;
      build.mPlacementId = placementId;
      build.mAdType = adType;
      build.mAdListener = listener;
    }

    public Builder setCreatives(String... creatives) {
      build.mCreatives = creatives;
      return this;
    }

    public Builder setAdsNum(int adsNum) {
      build.mAdsNum = adsNum;
      return this;
    }

    public EtapBuild build() {
      return build;
    }
  }
}
