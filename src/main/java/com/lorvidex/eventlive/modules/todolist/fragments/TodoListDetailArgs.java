package com.lorvidex.eventlive.modules.todolist.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class TodoListDetailArgs {
  @NonNull
  private String todoListId;

  private TodoListDetailArgs() {
  }

  @NonNull
  public static TodoListDetailArgs fromBundle(Bundle bundle) {
    TodoListDetailArgs __result = new TodoListDetailArgs();
    // The bundle's class loader is set first, so unparcelling during the reads below uses this
    // app's loader.
    bundle.setClassLoader(TodoListDetailArgs.class.getClassLoader());
    // An absent key throws just as a null value does, because there is no default value to fall
    // back on.
    if (bundle.containsKey("todoListId")) {
      String todoListId;
      todoListId = bundle.getString("todoListId");
      if (todoListId == null) {
        throw new IllegalArgumentException("Argument \"todoListId\" is marked as non-null but was passed a null value.");
      }
      __result.todoListId = todoListId;
    } else {
      throw new IllegalArgumentException("Required argument \"todoListId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getTodoListId() {
    return todoListId;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("todoListId", this.todoListId);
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
    TodoListDetailArgs that = (TodoListDetailArgs) object;
    if (this.todoListId != null ? !this.todoListId.equals(that.todoListId) : that.todoListId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (todoListId != null ? todoListId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TodoListDetailArgs{"
        + "todoListId=" + todoListId
        + "}";
  }

  public static class Builder {
    @NonNull
    private String todoListId;

    /**
     * Starts from an existing instance's value, so one field can be replaced through setTodoListId
     * and a separate object built.
     */
    public Builder(TodoListDetailArgs original) {
      this.todoListId = original.todoListId;
    }

    public Builder(@NonNull String todoListId) {
      this.todoListId = todoListId;
      if (this.todoListId == null) {
        throw new IllegalArgumentException("Argument \"todoListId\" is marked as non-null but was passed a null value.");
      }
    }

    @NonNull
    public TodoListDetailArgs build() {
      // build copies the current value into a new instance each time, so the builder can be reused
      // without affecting earlier results.
      TodoListDetailArgs result = new TodoListDetailArgs();
      result.todoListId = this.todoListId;
      return result;
    }

    @NonNull
    public Builder setTodoListId(@NonNull String todoListId) {
      if (todoListId == null) {
        throw new IllegalArgumentException("Argument \"todoListId\" is marked as non-null but was passed a null value.");
      }
      this.todoListId = todoListId;
      return this;
    }

    @NonNull
    public String getTodoListId() {
      return todoListId;
    }
  }
}
