package app.listeners;

/**
 * One side of the pair that a PairListener receives.
 */
public class Ad {
}
