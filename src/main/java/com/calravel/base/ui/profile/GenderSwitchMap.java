package com.calravel.base.ui.profile;

import com.calravel.base.model.Gender;

// Maps gender ordinals to switch case labels.
public final class GenderSwitchMap {
  public static final int[] genderIndex;
  static {
   // Male is 1 and Female is 2. Any other Gender constant reads 0 and hits a switch's default.
   genderIndex = new int[Gender.values().length];
   genderIndex[Gender.Male.ordinal()] = 1;
   genderIndex[Gender.Female.ordinal()] = 2;
  }
}
