/*
 * Every caller of getInstance shares one java.util.Random and so draws from one sequence.
 */
package com.obdarex.android.animations.util;

/**
 * Gemeinsame Zufallsquelle der Animationen.
 */
public class Random {
	private static final Random instance = new Random();
	private final java.util.Random random = new java.util.Random();

	private Random() {
	}

	public static Random getInstance() {
		return instance;
	}

	/**
	 * n must be positive, or java.util.Random throws IllegalArgumentException.
	 */
	public int nextInt(int n) {
		return random.nextInt(n);
	}

	public float nextFloat() {
		return random.nextFloat();
	}
}
