/*
 * Holds two string arguments, a required channelId and a type that falls back to "private", and
 * moves them to and from an Android Bundle under those same key names. fromBundle checks an
 * incoming bundle and throws IllegalArgumentException when channelId is absent or either value is
 * null. toBundle writes both values back, so fromBundle(args.toBundle()) yields an equal object.
 * The nested Builder is the other way to get an instance: it starts from a channelId or an
 * existing instance, lets either value be replaced, and build() copies its current values into a
 * new instance, which has no setters of its own.
 */
package com.lorvidex.eventlive.modules.channel.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

@SuppressWarnings("dst")
public class ChannelFragmentArgs {
  /**
   * Called only by fromBundle, which sets channelId before returning; if a check fails, the throw
   * discards the half-filled object.
   */
  private ChannelFragmentArgs() {
  }

  /**
   * Called only by Builder.build, so it does no null checks itself; the Builder's constructor and
   * setters reject nulls before this point.
   */
  private ChannelFragmentArgs(@NonNull String channelId, @NonNull String type) {
    this.channelId = channelId;
    this.type = type;
  }

  @SuppressWarnings("unused")
  @NonNull

  public static ChannelFragmentArgs fromBundle(Bundle bundle) {
    ChannelFragmentArgs result = new ChannelFragmentArgs();

    // Set before the first read so that any unparcelling triggered by the reads resolves classes
    // with this class's loader.
    bundle.setClassLoader(ChannelFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("channelId")) {
      String channelId;
      channelId = bundle.getString("channelId");
      if (channelId == null) {
        throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
      }
      result.channelId = channelId;
    } else {
      throw new IllegalArgumentException("Required argument \"channelId\" is missing and does not have an android:defaultValue");
    }

    // type is optional: an absent key keeps the "private" initializer, so {channelId:"c1"} gives
    // type "private", but a key that is present with a null value still throws.
    if (bundle.containsKey("type")) {
      String type;
      type = bundle.getString("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      result.type = type;
    }
    return result;
  }

  @NonNull
  private String channelId;
  @NonNull
  private String type = "private";

  @SuppressWarnings("unused")
  @NonNull
  public String getChannelId() {
    return channelId;
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getType() {
    return type;
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    // The defaulted type is written too, so the bundle always holds both keys.
    Bundle __result = new Bundle();
    __result.putString("channelId", this.channelId);
    __result.putString("type", this.type);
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
    ChannelFragmentArgs that = (ChannelFragmentArgs) object;
    if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null) {
      return false;
    }
    if (type != null ? !type.equals(that.type) : that.type != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // Folds the fields in the same order equals checks them: for channelId "a" (hash 97) this
    // gives 31*1+97 = 128, and the next line makes 3968 plus the hash of type.
    __result = 31 * __result + (channelId != null ? channelId.hashCode() : 0);
    __result = 31 * __result + (type != null ? type.hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "ChannelFragmentArgs{"
        + "channelId=" + channelId
        + ", type=" + type
        + "}";
  }

  public static class Builder {

    @NonNull
    private String channelId;
    @NonNull
    private String type = "private";

    /**
     * Copies both values without re-checking them; a null original throws NullPointerException.
     */
    public Builder(ChannelFragmentArgs original) {
      this.channelId = original.channelId;
      this.type = original.type;
    }

    @SuppressWarnings("ConstantConditions")
    public Builder(@NonNull String channelId) {
      this.channelId = channelId;
      if (this.channelId == null) {
        throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
      }
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public ChannelFragmentArgs build() {
      // Each call makes a new instance, so setter calls made after build() don't change instances
      // already returned.
      ChannelFragmentArgs result = new ChannelFragmentArgs(channelId, type);
      return result;
    }

    @SuppressWarnings("unused")
    @NonNull
    public Builder setChannelId(@NonNull String channelId) {
      if (channelId == null) {
        throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
      }
      this.channelId = channelId;
      return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public Builder setType(@NonNull String type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.type = type;
      return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getChannelId() {
      return channelId;
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getType() {
      return type;
    }
  }
}
