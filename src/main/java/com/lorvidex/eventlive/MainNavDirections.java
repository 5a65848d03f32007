/*
 * Twenty-two static factories each return a new instance of a nested NavDirections class that
 * carries one navigation action and its arguments. A caller takes the factory result, sets any
 * optional argument with chained setters that return the same object, and hands it to
 * NavController.navigate, which reads getActionId and getArguments. Required arguments arrive
 * through the constructor and optional ones start at fixed field defaults; every constructor and
 * setter rejects null, so no String field ever holds null. Each class compares, hashes and prints
 * all its arguments plus its action id.
 */
package com.lorvidex.eventlive;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

/**
 * Global actions of the main_nav graph. Each destination's Directions class extends this one, so these
 * factories are reachable from every screen of the graph.
 */
public class MainNavDirections {
  /**
   * Requires articleId; the action has no optional arguments, so the result needs no setters
   * before use.
   */
  @NonNull
  public static ActionGlobalArticleDetailFragment actionGlobalArticleDetailFragment(@NonNull String articleId) {
    return new ActionGlobalArticleDetailFragment(articleId);
  }

  /**
   * userId is the only argument and it is required.
   */
  @NonNull
  public static ActionGlobalAskAppointmentFragment actionGlobalAskAppointmentFragment(@NonNull String userId) {
    return new ActionGlobalAskAppointmentFragment(userId);
  }

  /**
   * Takes the required channelId; type starts as "private" and can be changed with setType on the
   * result.
   */
  @NonNull
  public static ActionGlobalChannelFragment actionGlobalChannelFragment(@NonNull String channelId) {
    return new ActionGlobalChannelFragment(channelId);
  }

  /**
   * Both ids are required, in this order.
   */
  @NonNull
  public static ActionGlobalDocDetailFragment actionGlobalDocDetailFragment(@NonNull String idConfig, @NonNull String docId) {
    return new ActionGlobalDocDetailFragment(idConfig, docId);
  }

  /**
   * parentId is optional and starts as a single space; set it with setParentId on the result.
   */
  @NonNull
  public static ActionGlobalDocFragment actionGlobalDocFragment(@NonNull String idConfig) {
    return new ActionGlobalDocFragment(idConfig);
  }

  /**
   * eventId is required and is the action's only argument.
   */
  @NonNull
  public static ActionGlobalEventDetailFragment actionGlobalEventDetailFragment(@NonNull String eventId) {
    return new ActionGlobalEventDetailFragment(eventId);
  }

  /**
   * Three required strings in the order title, idConfig, objects; groupFilter is optional and set
   * on the result.
   */
  @NonNull
  public static ActionGlobalEventListFragment actionGlobalEventListFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
    return new ActionGlobalEventListFragment(title, idConfig, objects);
  }

  /**
   * Takes nothing; the returned object carries only its action id.
   */
  @NonNull
  public static ActionGlobalFavoriteFragment actionGlobalFavoriteFragment() {
    return new ActionGlobalFavoriteFragment();
  }

  /**
   * Same three required strings as the event list factory, with no optional argument.
   */
  @NonNull
  public static ActionGlobalGenericFragment actionGlobalGenericFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
    return new ActionGlobalGenericFragment(title, idConfig, objects);
  }

  /**
   * idConfig is optional here, so the factory takes no parameters and the default single space is
   * sent unless setIdConfig is called.
   */
  @NonNull
  public static ActionGlobalIdeaBoxFragment actionGlobalIdeaBoxFragment() {
    return new ActionGlobalIdeaBoxFragment();
  }

  /**
   * Both strings are required.
   */
  @NonNull
  public static ActionGlobalKeywordsFragment actionGlobalKeywordsFragment(@NonNull String userId, @NonNull String title) {
    return new ActionGlobalKeywordsFragment(userId, title);
  }

  /**
   * idConfig is required and is the only argument.
   */
  @NonNull
  public static ActionGlobalMyDayFragment actionGlobalMyDayFragment(@NonNull String idConfig) {
    return new ActionGlobalMyDayFragment(idConfig);
  }

  /**
   * idConfig is required; idPlace defaults to a single space.
   */
  @NonNull
  public static ActionGlobalMyMapWizeFragment actionGlobalMyMapWizeFragment(@NonNull String idConfig) {
    return new ActionGlobalMyMapWizeFragment(idConfig);
  }

  /**
   * editMode starts false; call setEditMode(true) on the result to change it.
   */
  @NonNull
  public static ActionGlobalObjectCustomFragment actionGlobalObjectCustomFragment(@NonNull String customId, @NonNull String customType) {
    return new ActionGlobalObjectCustomFragment(customId, customType);
  }

  /**
   * Takes the three required strings; selectMode, information, filter and groupFilter keep their
   * defaults until set on the result.
   */
  @NonNull
  public static ActionGlobalObjectCustomListFragment actionGlobalObjectCustomListFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
    return new ActionGlobalObjectCustomListFragment(title, idConfig, objects);
  }

  /**
   * Requires idConfig and nothing else.
   */
  @NonNull
  public static ActionGlobalStatsRdvFragment actionGlobalStatsRdvFragment(@NonNull String idConfig) {
    return new ActionGlobalStatsRdvFragment(idConfig);
  }

  @NonNull
  public static ActionGlobalTodolistDetailFragment actionGlobalTodolistDetailFragment(@NonNull String todoListId) {
    return new ActionGlobalTodolistDetailFragment(todoListId);
  }

  /**
   * title is required; eventId defaults to a single space.
   */
  @NonNull
  public static ActionGlobalUkPictureListFragment actionGlobalUkPictureListFragment(@NonNull String title) {
    return new ActionGlobalUkPictureListFragment(title);
  }

  /**
   * userId is required; editMode starts false.
   */
  @NonNull
  public static ActionGlobalUserFragment actionGlobalUserFragment(@NonNull String userId) {
    return new ActionGlobalUserFragment(userId);
  }

  /**
   * Every argument is optional, so nothing is passed and each starts as a single space.
   */
  @NonNull
  public static ActionGlobalUserListFragment actionGlobalUserListFragment() {
    return new ActionGlobalUserListFragment();
  }

  /**
   * Same argument set as actionGlobalUserListFragment, but the result belongs to a different class
   * with its own action id.
   */
  @NonNull
  public static ActionGlobalUsersListFragment actionGlobalUsersListFragment() {
    return new ActionGlobalUsersListFragment();
  }

  /**
   * title and url are required; isPDF starts as the string "false".
   */
  @NonNull
  public static ActionGlobalWebViewCustomActivity actionGlobalWebViewCustomActivity(@NonNull String title, @NonNull String url) {
    return new ActionGlobalWebViewCustomActivity(title, url);
  }

  /**
   * Mutable holder for one action: a setter call after construction changes what every later
   * getArguments returns.
   */
  public static class ActionGlobalArticleDetailFragment implements NavDirections {
    @NonNull
    private String articleId;

    public ActionGlobalArticleDetailFragment(@NonNull String articleId) {
      // The @NonNull annotation does not stop null at run time; this check does, so articleId
      // never holds null.
      if (articleId == null) {
        throw new IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.");
      }
      this.articleId = articleId;
    }

    @NonNull
    public ActionGlobalArticleDetailFragment setArticleId(@NonNull String articleId) {
      if (articleId == null) {
        throw new IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.");
      }
      this.articleId = articleId;
      return this;
    }

    @Override
    public int getActionId() {
      // Same constant for every instance of this class; NavController looks the action up by this
      // id.
      return R.id.action_global_articleDetailFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Built fresh on each call, so edits a caller makes to the returned Bundle never reach this
      // object.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("articleId", this.articleId);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // getClass rather than instanceof, so an instance of a subclass is never equal to this one.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalArticleDetailFragment that = (ActionGlobalArticleDetailFragment) object;
      if (articleId != null ? !articleId.equals(that.articleId) : that.articleId != null) {
        return false;
      }
      // Both objects are of the same class here, so both ids are the same constant and equality
      // rests on articleId.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: articleId "a" hashes to 97, so result = (31 + 97) * 31 + X = 3968 + X, X being
      // the action id; int overflow wraps silently.
      result = 31 * result + (articleId != null ? articleId.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Gives e.g. ActionGlobalArticleDetailFragment(actionId=X){articleId=a}, with X printed as a
      // decimal int.
      return "ActionGlobalArticleDetailFragment(actionId=" + getActionId() + "){"
          + "articleId=" + articleId
          + "}";
    }
  }

  /**
   * One required userId, sent under the key "userId".
   */
  public static class ActionGlobalAskAppointmentFragment implements NavDirections {
    @NonNull
    private String userId;

    public ActionGlobalAskAppointmentFragment(@NonNull String userId) {
      // Rejects null before assigning, so a built instance always has a userId.
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
    }

    @NonNull
    public ActionGlobalAskAppointmentFragment setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
      return this;
    }

    @Override
    public int getActionId() {
      // Fixed for the class; only the arguments differ between instances.
      return R.id.action_global_askAppointmentFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // The key is the literal "userId", so renaming the field would not change what the
      // destination receives.
      __outArgs.putString("userId", this.userId);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalAskAppointmentFragment that = (ActionGlobalAskAppointmentFragment) object;
      // Equal only when userId matches and the runtime class is the same.
      if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With userId "u" (hash 117): (31 + 117) * 31 + X = 4588 + X.
      result = 31 * result + (userId != null ? userId.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and userId, e.g. (actionId=X){userId=u}.
      return "ActionGlobalAskAppointmentFragment(actionId=" + getActionId() + "){"
          + "userId=" + userId
          + "}";
    }
  }

  /**
   * channelId is required and type is optional; both travel as strings.
   */
  public static class ActionGlobalChannelFragment implements NavDirections {
    @NonNull
    private String channelId;

    /**
     * Default "private" is sent whenever setType has not been called, since getArguments always
     * writes it.
     */
    @NonNull
    private String type = "private";

    /**
     * Only channelId is checked and set; type keeps its field default.
     */
    public ActionGlobalChannelFragment(@NonNull String channelId) {
      if (channelId == null) {
        throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
      }
      this.channelId = channelId;
    }

    @NonNull
    public ActionGlobalChannelFragment setChannelId(@NonNull String channelId) {
      if (channelId == null) {
        throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
      }
      this.channelId = channelId;
      return this;
    }

    @NonNull
    public ActionGlobalChannelFragment setType(@NonNull String type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.type = type;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_channelFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      __outArgs.putString("channelId", this.channelId);
      // Both keys are written on every call, so the Bundle never lacks type.
      __outArgs.putString("type", this.type);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalChannelFragment that = (ActionGlobalChannelFragment) object;
      if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null) {
        return false;
      }
      // type is part of equality, so two actions for one channel differ when one has had setType
      // with another value.
      if (type != null ? !type.equals(that.type) : that.type != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
      // Order is channelId, type, action id: ((31 + h(channelId)) * 31 + h(type)) * 31 + X, so
      // swapping the two values changes the hash.
      result = 31 * result + (type != null ? type.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists both arguments, e.g. {channelId=c, type=private}.
      return "ActionGlobalChannelFragment(actionId=" + getActionId() + "){"
          + "channelId=" + channelId
          + ", type=" + type
          + "}";
    }
  }

  /**
   * Two required strings and no optional argument.
   */
  public static class ActionGlobalDocDetailFragment implements NavDirections {
    @NonNull
    private String idConfig;

    @NonNull
    private String docId;

    public ActionGlobalDocDetailFragment(@NonNull String idConfig, @NonNull String docId) {
      // Checks run in parameter order and the first null found is reported, so with both null the
      // message names idConfig.
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (docId == null) {
        throw new IllegalArgumentException("Argument \"docId\" is marked as non-null but was passed a null value.");
      }
      this.docId = docId;
    }

    @NonNull
    public ActionGlobalDocDetailFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalDocDetailFragment setDocId(@NonNull String docId) {
      if (docId == null) {
        throw new IllegalArgumentException("Argument \"docId\" is marked as non-null but was passed a null value.");
      }
      this.docId = docId;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_docDetailFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // idConfig then docId, both as strings.
      __outArgs.putString("idConfig", this.idConfig);
      __outArgs.putString("docId", this.docId);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalDocDetailFragment that = (ActionGlobalDocDetailFragment) object;
      // Compares idConfig, then docId, then the action id; the first mismatch returns false.
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (docId != null ? !docId.equals(that.docId) : that.docId != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Each field multiplies the running value by 31 before adding its own hash.
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (docId != null ? docId.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints idConfig and docId in field order.
      return "ActionGlobalDocDetailFragment(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + ", docId=" + docId
          + "}";
    }
  }

  /**
   * idConfig is required; parentId is optional.
   */
  public static class ActionGlobalDocFragment implements NavDirections {
    @NonNull
    private String idConfig;

    /**
     * A single space rather than null, so the Bundle always holds a parentId string.
     */
    @NonNull
    private String parentId = " ";

    /**
     * Sets only idConfig; parentId stays at its default.
     */
    public ActionGlobalDocFragment(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public ActionGlobalDocFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalDocFragment setParentId(@NonNull String parentId) {
      if (parentId == null) {
        throw new IllegalArgumentException("Argument \"parentId\" is marked as non-null but was passed a null value.");
      }
      this.parentId = parentId;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_docFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      __outArgs.putString("idConfig", this.idConfig);
      // parentId is written even while it still holds the default single space.
      __outArgs.putString("parentId", this.parentId);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalDocFragment that = (ActionGlobalDocFragment) object;
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      // A default parentId equals only another default or an explicitly set single space.
      if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      // A default parentId adds " ".hashCode(), which is 32, at this step.
      result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows parentId as stored, so a default prints as parentId= followed by one space.
      return "ActionGlobalDocFragment(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + ", parentId=" + parentId
          + "}";
    }
  }

  /**
   * One required eventId.
   */
  public static class ActionGlobalEventDetailFragment implements NavDirections {
    @NonNull
    private String eventId;

    public ActionGlobalEventDetailFragment(@NonNull String eventId) {
      // The null check comes before assignment, which keeps eventId non-null.
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
    }

    @NonNull
    public ActionGlobalEventDetailFragment setEventId(@NonNull String eventId) {
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_eventDetailFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // Single key "eventId".
      __outArgs.putString("eventId", this.eventId);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalEventDetailFragment that = (ActionGlobalEventDetailFragment) object;
      // Equality rests on eventId once the class check has passed.
      if (eventId != null ? !eventId.equals(that.eventId) : that.eventId != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hash of eventId folded with the action id: (31 + h(eventId)) * 31 + X.
      result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints eventId alone between the braces.
      return "ActionGlobalEventDetailFragment(actionId=" + getActionId() + "){"
          + "eventId=" + eventId
          + "}";
    }
  }

  /**
   * Three required strings plus the optional groupFilter.
   */
  public static class ActionGlobalEventListFragment implements NavDirections {
    @NonNull
    private String title;

    @NonNull
    private String idConfig;

    @NonNull
    private String objects;

    /**
     * Defaults to a single space; getArguments always sends it.
     */
    @NonNull
    private String groupFilter = " ";

    public ActionGlobalEventListFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
      // Checks title, idConfig, objects in that order, each assigned right after its own check.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
    }

    @NonNull
    public ActionGlobalEventListFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGlobalEventListFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalEventListFragment setObjects(@NonNull String objects) {
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      return this;
    }

    @NonNull
    public ActionGlobalEventListFragment setGroupFilter(@NonNull String groupFilter) {
      if (groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
      this.groupFilter = groupFilter;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_eventListFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Four string keys every time: title, idConfig, objects and groupFilter.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("title", this.title);
      __outArgs.putString("idConfig", this.idConfig);
      __outArgs.putString("objects", this.objects);
      __outArgs.putString("groupFilter", this.groupFilter);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalEventListFragment that = (ActionGlobalEventListFragment) object;
      // All four strings must match before the action id is compared.
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
        return false;
      }
      if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Four fields then the id, each step being result * 31 + next hash.
      int result = 1;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (objects != null ? objects.hashCode() : 0);
      result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the four arguments in field order.
      return "ActionGlobalEventListFragment(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", idConfig=" + idConfig
          + ", objects=" + objects
          + ", groupFilter=" + groupFilter
          + "}";
    }
  }

  /**
   * Carries no arguments; only the action id tells it apart.
   */
  public static class ActionGlobalFavoriteFragment implements NavDirections {
    /**
     * Nothing to check or set.
     */
    public ActionGlobalFavoriteFragment() {
    }

    @Override
    public int getActionId() {
      // The one value this class contributes to navigation.
      return R.id.action_global_favoriteFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // A new empty Bundle on each call.
      return new Bundle();
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalFavoriteFragment that = (ActionGlobalFavoriteFragment) object;
      // Having no fields, any two instances of this class are equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Always 31 + X, X being the action id, in line with every instance being equal.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints empty braces since there are no arguments.
      return "ActionGlobalFavoriteFragment(actionId=" + getActionId() + "){}";
    }
  }

  /**
   * Same three required strings as the event list action but without groupFilter.
   */
  public static class ActionGlobalGenericFragment implements NavDirections {
    @NonNull
    private String title;

    @NonNull
    private String idConfig;

    @NonNull
    private String objects;

    public ActionGlobalGenericFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
      // Null checks run in the order title, idConfig, objects.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
    }

    @NonNull
    public ActionGlobalGenericFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGlobalGenericFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalGenericFragment setObjects(@NonNull String objects) {
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_genericFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Exactly three keys, all strings.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("title", this.title);
      __outArgs.putString("idConfig", this.idConfig);
      __outArgs.putString("objects", this.objects);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalGenericFragment that = (ActionGlobalGenericFragment) object;
      // An ActionGlobalEventListFragment holding the same three strings is still unequal, because
      // the classes differ.
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example with title "x", idConfig "1", objects "x": 31 + 120 = 151, 151 * 31 + 49 = 4730,
      // 4730 * 31 + 120 = 146750, then 146750 * 31 + X = 4549250 + X.
      int result = 1;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (objects != null ? objects.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints title, idConfig and objects.
      return "ActionGlobalGenericFragment(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", idConfig=" + idConfig
          + ", objects=" + objects
          + "}";
    }
  }

  /**
   * Its only argument, idConfig, is optional.
   */
  public static class ActionGlobalIdeaBoxFragment implements NavDirections {
    /**
     * Default single space, sent when setIdConfig is never called.
     */
    @NonNull
    private String idConfig = " ";

    /**
     * Nothing is required, so there is nothing to check.
     */
    public ActionGlobalIdeaBoxFragment() {
    }

    @NonNull
    public ActionGlobalIdeaBoxFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_ideaBoxFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // idConfig is always present in the Bundle.
      __outArgs.putString("idConfig", this.idConfig);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalIdeaBoxFragment that = (ActionGlobalIdeaBoxFragment) object;
      // Two default instances are equal, as both hold the single space.
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With the default: (31 + 32) * 31 + X = 1953 + X, since " ".hashCode() is 32.
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints idConfig, a single space when left at its default.
      return "ActionGlobalIdeaBoxFragment(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + "}";
    }
  }

  /**
   * userId and title, both required.
   */
  public static class ActionGlobalKeywordsFragment implements NavDirections {
    @NonNull
    private String userId;

    @NonNull
    private String title;

    /**
     * userId comes first; passing the two strings swapped compiles but sends each under the
     * other's key.
     */
    public ActionGlobalKeywordsFragment(@NonNull String userId, @NonNull String title) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
    }

    @NonNull
    public ActionGlobalKeywordsFragment setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
      return this;
    }

    @NonNull
    public ActionGlobalKeywordsFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_keywordsFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // Keys userId and title.
      __outArgs.putString("userId", this.userId);
      __outArgs.putString("title", this.title);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalKeywordsFragment that = (ActionGlobalKeywordsFragment) object;
      // userId is compared before title.
      if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
        return false;
      }
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // userId's hash goes in first, then title's, then the id.
      result = 31 * result + (userId != null ? userId.hashCode() : 0);
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints userId then title.
      return "ActionGlobalKeywordsFragment(actionId=" + getActionId() + "){"
          + "userId=" + userId
          + ", title=" + title
          + "}";
    }
  }

  /**
   * One required idConfig.
   */
  public static class ActionGlobalMyDayFragment implements NavDirections {
    @NonNull
    private String idConfig;

    /**
     * Rejects null so idConfig is always set.
     */
    public ActionGlobalMyDayFragment(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public ActionGlobalMyDayFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_myDayFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // The single key idConfig.
      __outArgs.putString("idConfig", this.idConfig);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalMyDayFragment that = (ActionGlobalMyDayFragment) object;
      // ActionGlobalStatsRdvFragment has the same field but is never equal, as the class check
      // fails first.
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // (31 + h(idConfig)) * 31 + X.
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints idConfig.
      return "ActionGlobalMyDayFragment(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + "}";
    }
  }

  /**
   * Required idConfig, optional idPlace.
   */
  public static class ActionGlobalMyMapWizeFragment implements NavDirections {
    @NonNull
    private String idConfig;

    /**
     * Single-space default, sent unless setIdPlace is called.
     */
    @NonNull
    private String idPlace = " ";

    /**
     * Sets idConfig; idPlace keeps its default.
     */
    public ActionGlobalMyMapWizeFragment(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public ActionGlobalMyMapWizeFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalMyMapWizeFragment setIdPlace(@NonNull String idPlace) {
      if (idPlace == null) {
        throw new IllegalArgumentException("Argument \"idPlace\" is marked as non-null but was passed a null value.");
      }
      this.idPlace = idPlace;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_myMapWizeFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      __outArgs.putString("idConfig", this.idConfig);
      // Both keys are always written.
      __outArgs.putString("idPlace", this.idPlace);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalMyMapWizeFragment that = (ActionGlobalMyMapWizeFragment) object;
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      // idPlace counts for equality even when left at its default.
      if (idPlace != null ? !idPlace.equals(that.idPlace) : that.idPlace != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      // A default idPlace contributes 32 at this step.
      result = 31 * result + (idPlace != null ? idPlace.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints both arguments.
      return "ActionGlobalMyMapWizeFragment(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + ", idPlace=" + idPlace
          + "}";
    }
  }

  /**
   * Two required strings and an optional boolean.
   */
  public static class ActionGlobalObjectCustomFragment implements NavDirections {
    @NonNull
    private String customId;

    @NonNull
    private String customType;

    /**
     * A primitive, so it starts false and can never be null.
     */
    private boolean editMode = false;

    public ActionGlobalObjectCustomFragment(@NonNull String customId, @NonNull String customType) {
      // customId is checked and set before customType is checked.
      if (customId == null) {
        throw new IllegalArgumentException("Argument \"customId\" is marked as non-null but was passed a null value.");
      }
      this.customId = customId;
      if (customType == null) {
        throw new IllegalArgumentException("Argument \"customType\" is marked as non-null but was passed a null value.");
      }
      this.customType = customType;
    }

    @NonNull
    public ActionGlobalObjectCustomFragment setCustomId(@NonNull String customId) {
      if (customId == null) {
        throw new IllegalArgumentException("Argument \"customId\" is marked as non-null but was passed a null value.");
      }
      this.customId = customId;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomFragment setCustomType(@NonNull String customType) {
      if (customType == null) {
        throw new IllegalArgumentException("Argument \"customType\" is marked as non-null but was passed a null value.");
      }
      this.customType = customType;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomFragment setEditMode(boolean editMode) {
      this.editMode = editMode;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_objectCustomFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      __outArgs.putString("customId", this.customId);
      __outArgs.putString("customType", this.customType);
      // Stored with putBoolean, unlike the string arguments, so it is read back as a boolean.
      __outArgs.putBoolean("editMode", this.editMode);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalObjectCustomFragment that = (ActionGlobalObjectCustomFragment) object;
      if (customId != null ? !customId.equals(that.customId) : that.customId != null) {
        return false;
      }
      if (customType != null ? !customType.equals(that.customType) : that.customType != null) {
        return false;
      }
      // Primitive comparison, with no null handling.
      if (editMode != that.editMode) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (customId != null ? customId.hashCode() : 0);
      result = 31 * result + (customType != null ? customType.hashCode() : 0);
      // true adds 1 and false adds 0 at this step.
      result = 31 * result + (editMode ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints both strings and the boolean.
      return "ActionGlobalObjectCustomFragment(actionId=" + getActionId() + "){"
          + "customId=" + customId
          + ", customType=" + customType
          + ", editMode=" + editMode
          + "}";
    }
  }

  /**
   * Three required strings and four optional values.
   */
  public static class ActionGlobalObjectCustomListFragment implements NavDirections {
    @NonNull
    private String title;

    @NonNull
    private String idConfig;

    @NonNull
    private String objects;

    /**
     * Starts false.
     */
    private boolean selectMode = false;

    /**
     * Single-space default.
     */
    @NonNull
    private String information = " ";

    /**
     * The string "true", not a boolean; it is sent with putString.
     */
    @NonNull
    private String filter = "true";

    /**
     * Single-space default.
     */
    @NonNull
    private String groupFilter = " ";

    public ActionGlobalObjectCustomListFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
      // Only the three required strings are checked here; the four optional values keep their
      // field defaults.
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
    }

    @NonNull
    public ActionGlobalObjectCustomListFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomListFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomListFragment setObjects(@NonNull String objects) {
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomListFragment setSelectMode(boolean selectMode) {
      this.selectMode = selectMode;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomListFragment setInformation(@NonNull String information) {
      if (information == null) {
        throw new IllegalArgumentException("Argument \"information\" is marked as non-null but was passed a null value.");
      }
      this.information = information;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomListFragment setFilter(@NonNull String filter) {
      if (filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
      this.filter = filter;
      return this;
    }

    @NonNull
    public ActionGlobalObjectCustomListFragment setGroupFilter(@NonNull String groupFilter) {
      if (groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
      this.groupFilter = groupFilter;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_objectCustomListFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Seven keys: six strings plus selectMode as a boolean, each sent whether or not it was set.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("title", this.title);
      __outArgs.putString("idConfig", this.idConfig);
      __outArgs.putString("objects", this.objects);
      __outArgs.putBoolean("selectMode", this.selectMode);
      __outArgs.putString("information", this.information);
      __outArgs.putString("filter", this.filter);
      __outArgs.putString("groupFilter", this.groupFilter);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Each of the seven arguments must match, in field order, before the action id is compared.
      ActionGlobalObjectCustomListFragment that = (ActionGlobalObjectCustomListFragment) object;
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
        return false;
      }
      if (selectMode != that.selectMode) {
        return false;
      }
      if (information != null ? !information.equals(that.information) : that.information != null) {
        return false;
      }
      if (filter != null ? !filter.equals(that.filter) : that.filter != null) {
        return false;
      }
      if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Seven steps of result * 31 + hash before the action id, with selectMode adding 1 or 0.
      int result = 1;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (objects != null ? objects.hashCode() : 0);
      result = 31 * result + (selectMode ? 1 : 0);
      result = 31 * result + (information != null ? information.hashCode() : 0);
      result = 31 * result + (filter != null ? filter.hashCode() : 0);
      result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints all seven arguments.
      return "ActionGlobalObjectCustomListFragment(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", idConfig=" + idConfig
          + ", objects=" + objects
          + ", selectMode=" + selectMode
          + ", information=" + information
          + ", filter=" + filter
          + ", groupFilter=" + groupFilter
          + "}";
    }
  }

  /**
   * One required idConfig.
   */
  public static class ActionGlobalStatsRdvFragment implements NavDirections {
    @NonNull
    private String idConfig;

    /**
     * Rejects null so idConfig is always set.
     */
    public ActionGlobalStatsRdvFragment(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public ActionGlobalStatsRdvFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_statsRdvFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // Single key idConfig.
      __outArgs.putString("idConfig", this.idConfig);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalStatsRdvFragment that = (ActionGlobalStatsRdvFragment) object;
      // Only idConfig and the class decide equality.
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // (31 + h(idConfig)) * 31 + X.
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints idConfig.
      return "ActionGlobalStatsRdvFragment(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + "}";
    }
  }

  public static class ActionGlobalTodolistDetailFragment implements NavDirections {
    @NonNull
    private String todoListId;

    public ActionGlobalTodolistDetailFragment(@NonNull String todoListId) {
      // Rejects null before assigning.
      if (todoListId == null) {
        throw new IllegalArgumentException("Argument \"todoListId\" is marked as non-null but was passed a null value.");
      }
      this.todoListId = todoListId;
    }

    @NonNull
    public ActionGlobalTodolistDetailFragment setTodoListId(@NonNull String todoListId) {
      if (todoListId == null) {
        throw new IllegalArgumentException("Argument \"todoListId\" is marked as non-null but was passed a null value.");
      }
      this.todoListId = todoListId;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_todolistDetailFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      __outArgs.putString("todoListId", this.todoListId);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalTodolistDetailFragment that = (ActionGlobalTodolistDetailFragment) object;
      if (todoListId != null ? !todoListId.equals(that.todoListId) : that.todoListId != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (todoListId != null ? todoListId.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalTodolistDetailFragment(actionId=" + getActionId() + "){"
          + "todoListId=" + todoListId
          + "}";
    }
  }

  /**
   * Required title, optional eventId.
   */
  public static class ActionGlobalUkPictureListFragment implements NavDirections {
    @NonNull
    private String title;

    /**
     * Single-space default.
     */
    @NonNull
    private String eventId = " ";

    /**
     * Sets title; eventId keeps its default.
     */
    public ActionGlobalUkPictureListFragment(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
    }

    @NonNull
    public ActionGlobalUkPictureListFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGlobalUkPictureListFragment setEventId(@NonNull String eventId) {
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_ukPictureListFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // title and eventId, both strings.
      __outArgs.putString("title", this.title);
      __outArgs.putString("eventId", this.eventId);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalUkPictureListFragment that = (ActionGlobalUkPictureListFragment) object;
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      // A default eventId must match another default to be equal.
      if (eventId != null ? !eventId.equals(that.eventId) : that.eventId != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A default eventId adds 32 at this step.
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints title and eventId.
      return "ActionGlobalUkPictureListFragment(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", eventId=" + eventId
          + "}";
    }
  }

  /**
   * Required userId and optional editMode.
   */
  public static class ActionGlobalUserFragment implements NavDirections {
    @NonNull
    private String userId;

    /**
     * Starts false.
     */
    private boolean editMode = false;

    /**
     * Only userId is checked; editMode keeps its default.
     */
    public ActionGlobalUserFragment(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
    }

    @NonNull
    public ActionGlobalUserFragment setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
      return this;
    }

    @NonNull
    public ActionGlobalUserFragment setEditMode(boolean editMode) {
      this.editMode = editMode;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_userFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      __outArgs.putString("userId", this.userId);
      // Boolean stored with putBoolean.
      __outArgs.putBoolean("editMode", this.editMode);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalUserFragment that = (ActionGlobalUserFragment) object;
      if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
        return false;
      }
      // editMode must match as well as userId.
      if (editMode != that.editMode) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (userId != null ? userId.hashCode() : 0);
      // Example: userId "u" and editMode true give ((31 + 117) * 31 + 1) * 31 + X = 142259 + X.
      result = 31 * result + (editMode ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints userId and editMode.
      return "ActionGlobalUserFragment(actionId=" + getActionId() + "){"
          + "userId=" + userId
          + ", editMode=" + editMode
          + "}";
    }
  }

  /**
   * All four arguments are optional.
   */
  public static class ActionGlobalUserListFragment implements NavDirections {
    /**
     * Each of the four fields starts as a single space.
     */
    @NonNull
    private String title = " ";

    @NonNull
    private String idConfig = " ";

    @NonNull
    private String states = " ";

    @NonNull
    private String groupFilter = " ";

    /**
     * Nothing required, so the body is empty.
     */
    public ActionGlobalUserListFragment() {
    }

    @NonNull
    public ActionGlobalUserListFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGlobalUserListFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalUserListFragment setStates(@NonNull String states) {
      if (states == null) {
        throw new IllegalArgumentException("Argument \"states\" is marked as non-null but was passed a null value.");
      }
      this.states = states;
      return this;
    }

    @NonNull
    public ActionGlobalUserListFragment setGroupFilter(@NonNull String groupFilter) {
      if (groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
      this.groupFilter = groupFilter;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_userListFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      // Four string keys, defaults included.
      __outArgs.putString("title", this.title);
      __outArgs.putString("idConfig", this.idConfig);
      __outArgs.putString("states", this.states);
      __outArgs.putString("groupFilter", this.groupFilter);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // Two instances built without setters are equal.
      ActionGlobalUserListFragment that = (ActionGlobalUserListFragment) object;
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (states != null ? !states.equals(that.states) : that.states != null) {
        return false;
      }
      if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // With all four defaults the running value goes 63, 1985, 61567, 1908609 and ends at
      // 59166879 + X.
      int result = 1;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (states != null ? states.hashCode() : 0);
      result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the four arguments in field order.
      return "ActionGlobalUserListFragment(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", idConfig=" + idConfig
          + ", states=" + states
          + ", groupFilter=" + groupFilter
          + "}";
    }
  }

  /**
   * Same fields, defaults and setters as ActionGlobalUserListFragment; the class and action id
   * differ.
   */
  public static class ActionGlobalUsersListFragment implements NavDirections {
    /**
     * Default single space, like the other fields of this class.
     */
    @NonNull
    private String title = " ";

    @NonNull
    private String idConfig = " ";

    @NonNull
    private String states = " ";

    @NonNull
    private String groupFilter = " ";

    /**
     * Nothing required.
     */
    public ActionGlobalUsersListFragment() {
    }

    @NonNull
    public ActionGlobalUsersListFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGlobalUsersListFragment setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGlobalUsersListFragment setStates(@NonNull String states) {
      if (states == null) {
        throw new IllegalArgumentException("Argument \"states\" is marked as non-null but was passed a null value.");
      }
      this.states = states;
      return this;
    }

    @NonNull
    public ActionGlobalUsersListFragment setGroupFilter(@NonNull String groupFilter) {
      if (groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
      this.groupFilter = groupFilter;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_usersListFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Four string keys, defaults included.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("title", this.title);
      __outArgs.putString("idConfig", this.idConfig);
      __outArgs.putString("states", this.states);
      __outArgs.putString("groupFilter", this.groupFilter);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // An ActionGlobalUserListFragment with identical arguments is still unequal, because the
      // getClass check fails.
      ActionGlobalUsersListFragment that = (ActionGlobalUsersListFragment) object;
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (states != null ? !states.equals(that.states) : that.states != null) {
        return false;
      }
      if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Same formula as the user list action, so default instances of the two classes differ in
      // hash only through their action ids.
      int result = 1;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (states != null ? states.hashCode() : 0);
      result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the four arguments.
      return "ActionGlobalUsersListFragment(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", idConfig=" + idConfig
          + ", states=" + states
          + ", groupFilter=" + groupFilter
          + "}";
    }
  }

  /**
   * Required title and url, optional isPDF.
   */
  public static class ActionGlobalWebViewCustomActivity implements NavDirections {
    @NonNull
    private String title;

    @NonNull
    private String url;

    /**
     * The string "false", sent with putString; setIsPDF accepts any string.
     */
    @NonNull
    private String isPDF = "false";

    /**
     * title is checked before url.
     */
    public ActionGlobalWebViewCustomActivity(@NonNull String title, @NonNull String url) {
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
    public ActionGlobalWebViewCustomActivity setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGlobalWebViewCustomActivity setUrl(@NonNull String url) {
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.url = url;
      return this;
    }

    @NonNull
    public ActionGlobalWebViewCustomActivity setIsPDF(@NonNull String isPDF) {
      if (isPDF == null) {
        throw new IllegalArgumentException("Argument \"isPDF\" is marked as non-null but was passed a null value.");
      }
      this.isPDF = isPDF;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_webViewCustomActivity;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Three string keys; isPDF is written as a string, holding "false" by default.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("title", this.title);
      __outArgs.putString("url", this.url);
      __outArgs.putString("isPDF", this.isPDF);
      return __outArgs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalWebViewCustomActivity that = (ActionGlobalWebViewCustomActivity) object;
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (url != null ? !url.equals(that.url) : that.url != null) {
        return false;
      }
      // isPDF is compared as text.
      if (isPDF != null ? !isPDF.equals(that.isPDF) : that.isPDF != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // title, url and isPDF hashes in that order, then the id.
      int result = 1;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (url != null ? url.hashCode() : 0);
      result = 31 * result + (isPDF != null ? isPDF.hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints title, url and isPDF.
      return "ActionGlobalWebViewCustomActivity(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", url=" + url
          + ", isPDF=" + isPDF
          + "}";
    }
  }
}
