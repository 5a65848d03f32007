/*
 * Carries the home screen's single optional pageId to and from a Bundle. It follows the same
 * fromBundle, toBundle and Builder pattern as the other argument classes, except that no value is
 * required or checked.
 */
package com.lorvidex.eventlive.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Arguments for the home screen. pageId is optional and may be null; null means the main home page.
 */
public class HomeFragmentArgs {
  @Nullable
  private String pageId = null;

  private HomeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static HomeFragmentArgs fromBundle(Bundle bundle) {
    HomeFragmentArgs __result = new HomeFragmentArgs();
    bundle.setClassLoader(HomeFragmentArgs.class.getClassLoader());
    // An absent key leaves pageId null, and a key stored with null also yields null without
    // throwing.
    if (bundle.containsKey("pageId")) {
      __result.pageId = bundle.getString("pageId");
    }
    return __result;
  }

  @Nullable
  public String getPageId() {
    return pageId;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("pageId", this.pageId);
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    HomeFragmentArgs that = (HomeFragmentArgs) object;
    if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null pageId hashes as 31*1+0 = 31, so every argument set without a page id gets the same
    // hash.
    result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HomeFragmentArgs{"
        + "pageId=" + pageId
        + "}";
  }

  public static class Builder {
    @Nullable
    private String pageId = null;

    public Builder(@NonNull HomeFragmentArgs original) {
      this.pageId = original.pageId;
    }

    /**
     * A no-argument Builder exists because nothing is required; build() on it gives pageId null.
     */
    public Builder() {
    }

    @NonNull
    public HomeFragmentArgs build() {
      HomeFragmentArgs result = new HomeFragmentArgs();
      result.pageId = this.pageId;
      return result;
    }

    @NonNull
    public Builder setPageId(@Nullable String pageId) {
      this.pageId = pageId;
      return this;
    }

    @Nullable
    public String getPageId() {
      return pageId;
    }
  }
}
