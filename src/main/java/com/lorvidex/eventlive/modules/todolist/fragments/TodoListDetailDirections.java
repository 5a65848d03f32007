package com.lorvidex.eventlive.modules.todolist.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class TodoListDetailDirections extends MainNavDirections {
  @NonNull
  public static ActionTodolistDetailFragmentSelf actionTodolistDetailFragmentSelf(
      @NonNull String articleId) {
    return new ActionTodolistDetailFragmentSelf(articleId);
  }

  public static class ActionTodolistDetailFragmentSelf implements NavDirections {
    @NonNull
    private String articleId;

    public ActionTodolistDetailFragmentSelf(@NonNull String articleId) {
      this.articleId = articleId;
      if (this.articleId == null) {
        throw new IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.");
      }
    }

    /**
     * Returns this same instance, so a call such as
     * actionTodolistDetailFragmentSelf(x).setArticleId(y) chains and the last value wins.
     */
    @NonNull
    public ActionTodolistDetailFragmentSelf setArticleId(@NonNull String articleId) {
      if (articleId == null) {
        throw new IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.");
      }
      this.articleId = articleId;
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outArgs = new Bundle();
      __outArgs.putString("todoListId", this.articleId);
      return __outArgs;
    }

    @Override
    public int getActionId() {
      return R.id.action_todolistDetailFragment_self;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTodolistDetailFragmentSelf that = (ActionTodolistDetailFragmentSelf) object;
      // Equality needs the same articleId and the same action id; the action id is fixed, so
      // articleId decides.
      if (this.articleId != null ? !this.articleId.equals(that.articleId) : that.articleId != null) {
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
      result = 31 * result + (articleId != null ? articleId.hashCode() : 0);
      // With articleId "ab" (hash 3105) the steps give 31 + 3105 = 3136, then 31 * 3136 + actionId
      // = 97216 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTodolistDetailFragmentSelf(actionId=" + getActionId() + "){"
          + "articleId=" + articleId
          + "}";
    }
  }
}
