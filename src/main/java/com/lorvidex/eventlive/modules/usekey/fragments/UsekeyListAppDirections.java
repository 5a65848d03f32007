/*
 * Declares nothing itself, so callers get only what UsekeyNavXmlDirections offers.
 */
package com.lorvidex.eventlive.modules.usekey.fragments;

import com.lorvidex.eventlive.UsekeyNavXmlDirections;

public class UsekeyListAppDirections extends UsekeyNavXmlDirections {
}
