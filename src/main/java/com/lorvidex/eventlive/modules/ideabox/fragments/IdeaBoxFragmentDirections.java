/*
 * Adds no navigation actions beyond those it inherits from MainNavDirections.
 */
package com.lorvidex.eventlive.modules.ideabox.fragments;

import com.lorvidex.eventlive.MainNavDirections;

public class IdeaBoxFragmentDirections extends MainNavDirections {
}
