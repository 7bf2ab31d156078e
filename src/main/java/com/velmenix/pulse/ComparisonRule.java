/*
 * Session event rule pairing an equals or greater-or-equal operator with a float threshold.
 */
package com.velmenix.pulse;

public final class ComparisonRule extends SessionEventBase {

  public enum ComparisonOperator {
    EQUALS,
    GREATER_THAN_OR_EQUALS,
  }
  
  public ComparisonOperator operator;
  public float threshold;
}
