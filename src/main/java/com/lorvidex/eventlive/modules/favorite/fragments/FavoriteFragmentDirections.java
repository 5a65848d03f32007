/*
 * Adds no navigation actions beyond those it inherits from MainNavDirections.
 */
package com.lorvidex.eventlive.modules.favorite.fragments;

import com.lorvidex.eventlive.MainNavDirections;

public class FavoriteFragmentDirections extends MainNavDirections {
}
