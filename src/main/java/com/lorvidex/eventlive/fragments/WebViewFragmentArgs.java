/*
 * Carries the web view screen's title, url and isPDF strings to and from a Bundle. fromBundle
 * requires title and url, and falls back to the default for isPDF. Builder starts from the two
 * required strings or from an existing instance.
 */
package com.lorvidex.eventlive.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments for the web view screen. title and url are required; isPDF is optional and defaults to "false".
 */
public class WebViewFragmentArgs {
  @NonNull
  private String title;

  @NonNull
  private String url;

  /**
   * isPDF is a String, not a boolean, and holds "false" unless a Bundle or setter replaces it.
   */
  @NonNull
  private String isPDF = "false";

  private WebViewFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static WebViewFragmentArgs fromBundle(Bundle bundle) {
    WebViewFragmentArgs __result = new WebViewFragmentArgs();
    bundle.setClassLoader(WebViewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("title")) {
      __result.title = bundle.getString("title");
      if (__result.title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("url")) {
      __result.url = bundle.getString("url");
      if (__result.url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
    }
    // A missing isPDF key keeps "false", but a key stored with null throws, so the field is never
    // null.
    if (bundle.containsKey("isPDF")) {
      __result.isPDF = bundle.getString("isPDF");
      if (__result.isPDF == null) {
        throw new IllegalArgumentException("Argument \"isPDF\" is marked as non-null but was passed a null value.");
      }
    }
    return __result;
  }

  @NonNull
  public String getTitle() {
    return title;
  }

  @NonNull
  public String getUrl() {
    return url;
  }

  @NonNull
  public String getIsPDF() {
    return isPDF;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("title", this.title);
    __result.putString("url", this.url);
    __result.putString("isPDF", this.isPDF);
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
    WebViewFragmentArgs that = (WebViewFragmentArgs) object;
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (url != null ? !url.equals(that.url) : that.url != null) {
      return false;
    }
    if (isPDF != null ? !isPDF.equals(that.isPDF) : that.isPDF != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // All three fields are hashed, so two instances that differ only in isPDF ("true" against
    // "false") are unequal and, in general, hash differently.
    int result = 1;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (isPDF != null ? isPDF.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WebViewFragmentArgs{"
        + "title=" + title
        + ", url=" + url
        + ", isPDF=" + isPDF
        + "}";
  }

  public static class Builder {
    @NonNull
    private String title;

    @NonNull
    private String url;

    /**
     * The Builder repeats the "false" default, so a Builder made from title and url alone builds
     * with isPDF "false".
     */
    @NonNull
    private String isPDF = "false";

    public Builder(@NonNull WebViewFragmentArgs original) {
      this.title = original.title;
      this.url = original.url;
      this.isPDF = original.isPDF;
    }

    /**
     * Only the required title and url are taken here; isPDF needs setIsPDF.
     */
    public Builder(@NonNull String title, @NonNull String url) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.url = url;
    }

    @NonNull
    public WebViewFragmentArgs build() {
      WebViewFragmentArgs result = new WebViewFragmentArgs();
      result.title = this.title;
      result.url = this.url;
      result.isPDF = this.isPDF;
      return result;
    }

    @NonNull
    public Builder setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public Builder setUrl(@NonNull String url) {
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.url = url;
      return this;
    }

    /**
     * Any non-null string is accepted; the value is not checked against "true" or "false".
     */
    @NonNull
    public Builder setIsPDF(@NonNull String isPDF) {
      if (isPDF == null) {
        throw new IllegalArgumentException("Argument \"isPDF\" is marked as non-null but was passed a null value.");
      }
      this.isPDF = isPDF;
      return this;
    }

    @NonNull
    public String getTitle() {
      return title;
    }

    @NonNull
    public String getUrl() {
      return url;
    }

    @NonNull
    public String getIsPDF() {
      return isPDF;
    }
  }
}
