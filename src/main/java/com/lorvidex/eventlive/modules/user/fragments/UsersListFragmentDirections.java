/*
 * Declares no members; anything it offers comes from MainNavDirections.
 */
package com.lorvidex.eventlive.modules.user.fragments;

import com.lorvidex.eventlive.MainNavDirections;

public class UsersListFragmentDirections extends MainNavDirections {
}
