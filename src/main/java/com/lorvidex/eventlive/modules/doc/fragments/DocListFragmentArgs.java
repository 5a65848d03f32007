/*
 * Holds a required idConfig and an optional parentId, which defaults to a one-space string, and
 * converts them to and from a Bundle under those key names. fromBundle throws
 * IllegalArgumentException when idConfig is missing or either value is null, and leaves parentId
 * at its default when its key is absent. toBundle always writes both keys, the default included,
 * so fromBundle(args.toBundle()) yields an equal object. The nested Builder starts from idConfig
 * or from an existing instance, lets either value be replaced, and build() copies its values into
 * a new instance that has no setters.
 */
package com.lorvidex.eventlive.modules.doc.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

@SuppressWarnings("dst")
public class DocListFragmentArgs {
  /**
   * Called only by fromBundle, which sets idConfig and may override parentId's default.
   */
  private DocListFragmentArgs() {
  }

  /**
   * Called only by Builder.build, which has already rejected nulls.
   */
  private DocListFragmentArgs(@NonNull String idConfig, @NonNull String parentId) {
    this.idConfig = idConfig;
    this.parentId = parentId;
  }

  @SuppressWarnings("unused")
  @NonNull

  public static DocListFragmentArgs fromBundle(Bundle bundle) {
    DocListFragmentArgs result = new DocListFragmentArgs();

    // Set before any read so that unparcelling during the reads uses this class's loader.
    bundle.setClassLoader(DocListFragmentArgs.class.getClassLoader());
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

    // parentId is optional: {idConfig:"x"} gives parentId " ", while a key that is present with a
    // null value throws.
    if (bundle.containsKey("parentId")) {
      String parentId;
      parentId = bundle.getString("parentId");
      if (parentId == null) {
        throw new IllegalArgumentException("Argument \"parentId\" is marked as non-null but was passed a null value.");
      }
      result.parentId = parentId;
    }
    return result;
  }

  @NonNull
  private String idConfig;
  @NonNull
  private String parentId = " ";

  @SuppressWarnings("unused")
  @NonNull
  public String getIdConfig() {
    return idConfig;
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getParentId() {
    return parentId;
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("idConfig", this.idConfig);
    // The defaulted parentId is written too, so the bundle always holds both keys.
    __result.putString("parentId", this.parentId);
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
    DocListFragmentArgs that = (DocListFragmentArgs) object;
    if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
      return false;
    }
    if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    __result = 31 * __result + (idConfig != null ? idConfig.hashCode() : 0);
    // Same field order as equals: for idConfig "a" (hash 97) this becomes 128*31 plus the hash of
    // parentId.
    __result = 31 * __result + (parentId != null ? parentId.hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "DocListFragmentArgs{"
        + "idConfig=" + idConfig
        + ", parentId=" + parentId
        + "}";
  }

  public static class Builder {

    @NonNull
    private String idConfig;
    @NonNull
    private String parentId = " ";

    @SuppressWarnings("ConstantConditions")
    public Builder(@NonNull String idConfig) {
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
    }

    /**
     * Copies both values without re-checking them; a null original throws NullPointerException.
     */
    public Builder(DocListFragmentArgs original) {
      this.idConfig = original.idConfig;
      this.parentId = original.parentId;
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public DocListFragmentArgs build() {
      // Each call returns a new instance, so later setter calls don't affect objects already
      // built.
      DocListFragmentArgs result = new DocListFragmentArgs(idConfig, parentId);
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
    public Builder setParentId(@NonNull String parentId) {
      if (parentId == null) {
        throw new IllegalArgumentException("Argument \"parentId\" is marked as non-null but was passed a null value.");
      }
      this.parentId = parentId;
      return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getIdConfig() {
      return idConfig;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getParentId() {
      return parentId;
    }
  }
}
