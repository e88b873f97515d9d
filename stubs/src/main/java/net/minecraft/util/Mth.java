// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
	public static final float DEG_TO_RAD = (float) Math.PI / 180f;

	public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

	public static float clamp(float value, float min, float max) { return Math.min(Math.max(value, min), max); }

	public static float wrapDegrees(float degrees) { return degrees - 360 * Math.round(degrees / 360); }
}
