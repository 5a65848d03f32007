/*
 * Holds two required string arguments, idConfig and docId, and converts them to and from an
 * Android Bundle under those key names. fromBundle reads idConfig first and then docId, and throws
 * IllegalArgumentException at the first one that is missing or null, so a bundle that lacks both
 * reports idConfig. toBundle writes both keys back, so fromBundle(args.toBundle()) gives an equal
 * object. The nested Builder needs both values up front or copies an existing instance, lets
 * either value be replaced, and build() makes a new instance from its current values.
 */
package com.lorvidex.eventlive.modules.doc.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

@SuppressWarnings("dst")
public class DocDetailFragmentArgs {
  /**
   * Called only by fromBundle; both fields start null and are set there, because every failed
   * check throws before the method returns.
   */
  private DocDetailFragmentArgs() {
  }

  /**
   * Called only by Builder.build, which has already rejected null values.
   */
  private DocDetailFragmentArgs(@NonNull String idConfig, @NonNull String docId) {
    this.idConfig = idConfig;
    this.docId = docId;
  }

  @SuppressWarnings("unused")
  @NonNull

  public static DocDetailFragmentArgs fromBundle(Bundle bundle) {
    DocDetailFragmentArgs result = new DocDetailFragmentArgs();

    // Set before the first read so that any unparcelling triggered by the reads uses this class's
    // loader.
    bundle.setClassLoader(DocDetailFragmentArgs.class.getClassLoader());
    // Neither key has a fallback: an absent key and a null value both throw.
    if (bundle.containsKey("idConfig")) {
      String idConfig;
      idConfig = bundle.getString("idConfig");
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      result.idConfig = idConfig;
    } else {
      throw new IllegalArgumentException("Required argument \"idConfig\" is missing and does not have an android:defaultValue");
    }

    // Reached only after idConfig has passed, so {idConfig:"x"} fails here with the docId message.
    if (bundle.containsKey("docId")) {
      String docId;
      docId = bundle.getString("docId");
      if (docId == null) {
        throw new IllegalArgumentException("Argument \"docId\" is marked as non-null but was passed a null value.");
      }
      result.docId = docId;
    } else {
      throw new IllegalArgumentException("Required argument \"docId\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @NonNull
  private String idConfig;
  @NonNull
  private String docId;

  @SuppressWarnings("unused")
  @NonNull
  public String getIdConfig() {
    return idConfig;
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getDocId() {
    return docId;
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    // Both keys are always written, so the bundle passes fromBundle's required-key checks.
    Bundle __result = new Bundle();
    __result.putString("idConfig", this.idConfig);
    __result.putString("docId", this.docId);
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
    DocDetailFragmentArgs that = (DocDetailFragmentArgs) object;
    if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
      return false;
    }
    if (docId != null ? !docId.equals(that.docId) : that.docId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // For idConfig "a" (hash 97) and docId "b" (hash 98) the result is (31+97)*31 + 98 = 4066.
    __result = 31 * __result + (idConfig != null ? idConfig.hashCode() : 0);
    __result = 31 * __result + (docId != null ? docId.hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "DocDetailFragmentArgs{"
        + "idConfig=" + idConfig
        + ", docId=" + docId
        + "}";
  }

  public static class Builder {

    @NonNull
    private String idConfig;
    @NonNull
    private String docId;

    @SuppressWarnings("ConstantConditions")
    public Builder(@NonNull String idConfig, @NonNull String docId) {
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.docId = docId;
      if (this.docId == null) {
        throw new IllegalArgumentException("Argument \"docId\" is marked as non-null but was passed a null value.");
      }
    }

    /**
     * Copies both values without re-checking them; a null original throws NullPointerException.
     */
    public Builder(DocDetailFragmentArgs original) {
      this.idConfig = original.idConfig;
      this.docId = original.docId;
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public DocDetailFragmentArgs build() {
      // Each call returns a new instance, so later setter calls don't affect objects already
      // built.
      DocDetailFragmentArgs result = new DocDetailFragmentArgs(idConfig, docId);
      return result;
    }

    @SuppressWarnings("unused")
    @NonNull
    public Builder setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public Builder setDocId(@NonNull String docId) {
      if (docId == null) {
        throw new IllegalArgumentException("Argument \"docId\" is marked as non-null but was passed a null value.");
      }
      this.docId = docId;
      return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getIdConfig() {
      return idConfig;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getDocId() {
      return docId;
    }
  }
}
