/*
 * Builds static lookup tables that turn an enum ordinal into a case number from 1 upward for
 * switch statements. Slots that are never set stay 0 and so match no case. Each table is sized
 * from its current constant count and filled once in the static initializer. Each assignment sits
 * in its own try block that swallows NoSuchFieldError, so a constant missing at run time leaves
 * its slot at 0 instead of failing class loading.
 */
package com.velmenix.pulse;

import enums.EnumValues;
import tracking.PlayerState;

/**
 * Ordinal lookup tables used by switch statements over enums.
 */
public final class PulseSwitchMap {
  /**
   * Indexes 0 to 3 map straight to cases 1 to 4, so EnumValues.values(4) must return at least four
   * entries or the initializer throws.
   */
  public static final int[] fourValueSwitchMap = new int[EnumValues.values(4).length];
  public static final int[] sevenValueSwitchMap;
  public static final int[] $SwitchMap$tracking$PlayerState;
  public static final int[] $SwitchMap$com$velmenix$pulse$PulseSettings$Policy;

  static {
    try {
      fourValueSwitchMap[0] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      fourValueSwitchMap[1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      fourValueSwitchMap[2] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      fourValueSwitchMap[3] = 4;
    } catch (NoSuchFieldError e) {}
    // Ordinals map out of order: 6 to 1, 3 to 2, 4 to 3, 5 to 4, 2 to 5, 1 to 6 and 0 to 7.
    sevenValueSwitchMap = new int[EnumValues.values(7).length];
    try {
      sevenValueSwitchMap[6] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      sevenValueSwitchMap[3] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      sevenValueSwitchMap[4] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      sevenValueSwitchMap[5] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      sevenValueSwitchMap[2] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      sevenValueSwitchMap[1] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      sevenValueSwitchMap[0] = 7;
    } catch (NoSuchFieldError e) {}
    // The five listed PlayerState constants get cases 1 to 5 from MINIMIZED to FULLSCREEN, and any
    // other constant maps to 0.
    $SwitchMap$tracking$PlayerState = new int[PlayerState.values().length];
    try {
      $SwitchMap$tracking$PlayerState[PlayerState.MINIMIZED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$tracking$PlayerState[PlayerState.COLLAPSED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$tracking$PlayerState[PlayerState.NORMAL.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$tracking$PlayerState[PlayerState.EXPANDED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$tracking$PlayerState[PlayerState.FULLSCREEN.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    // Only ALWAYS and AFTER_FIRST_COMPLETION get cases; any other ReplayMode constant stays at 0.
    $SwitchMap$com$velmenix$pulse$PulseSettings$Policy = new int[VideoAdOptions.ReplayMode.values().length];
    try {
      $SwitchMap$com$velmenix$pulse$PulseSettings$Policy[VideoAdOptions.ReplayMode.ALWAYS.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$velmenix$pulse$PulseSettings$Policy[VideoAdOptions.ReplayMode.AFTER_FIRST_COMPLETION.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
