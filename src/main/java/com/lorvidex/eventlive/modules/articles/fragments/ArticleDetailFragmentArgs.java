/*
 * Carries the single required articleId of the article detail screen to and from a Bundle.
 * fromBundle refuses an absent key or a null value, and toBundle writes the same key back, so the
 * two round-trip to equal objects.
 */
package com.lorvidex.eventlive.modules.articles.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments for the article detail screen: articleId is required and never null.
 */
public class ArticleDetailFragmentArgs {
  @NonNull
  private String articleId;

  private ArticleDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ArticleDetailFragmentArgs fromBundle(Bundle bundle) {
    ArticleDetailFragmentArgs __result = new ArticleDetailFragmentArgs();
    bundle.setClassLoader(ArticleDetailFragmentArgs.class.getClassLoader());
    // A present key whose value is null throws, as a missing key does, so articleId is never null
    // after this.
    if (bundle.containsKey("articleId")) {
      __result.articleId = bundle.getString("articleId");
      if (__result.articleId == null) {
        throw new IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"articleId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getArticleId() {
    return articleId;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("articleId", this.articleId);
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
    ArticleDetailFragmentArgs that = (ArticleDetailFragmentArgs) object;
    if (articleId != null ? !articleId.equals(that.articleId) : that.articleId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash is 31 plus the id's string hash; for articleId "a" that is 128.
    result = 31 * result + (articleId != null ? articleId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ArticleDetailFragmentArgs{"
        + "articleId=" + articleId
        + "}";
  }

  public static class Builder {
    @NonNull
    private String articleId;

    /**
     * The copy constructor lets a caller change one value of existing arguments through
     * setArticleId and then build a new instance.
     */
    public Builder(@NonNull ArticleDetailFragmentArgs original) {
      this.articleId = original.articleId;
    }

    public Builder(@NonNull String articleId) {
      if (articleId == null) {
        throw new IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.");
      }
      this.articleId = articleId;
    }

    @NonNull
    public ArticleDetailFragmentArgs build() {
      ArticleDetailFragmentArgs result = new ArticleDetailFragmentArgs();
      result.articleId = this.articleId;
      return result;
    }

    /**
     * An empty id passes the check; only null is refused.
     */
    @NonNull
    public Builder setArticleId(@NonNull String articleId) {
      if (articleId == null) {
        throw new IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.");
      }
      this.articleId = articleId;
      return this;
    }

    @NonNull
    public String getArticleId() {
      return articleId;
    }
  }
}
