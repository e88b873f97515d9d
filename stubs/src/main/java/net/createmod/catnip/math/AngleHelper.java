// Stand-in for Catnip's AngleHelper.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public class AngleHelper {
	public static float rad(double degrees) {
		return (float) Math.toRadians(degrees);
	}

	public static float horizontalAngle(Direction facing) {
		return switch (facing) {
			case WEST -> 90;
			case NORTH -> 180;
			case EAST -> 270;
			default -> 0;
		};
	}

	public static float verticalAngle(Direction facing) {
		return switch (facing) {
			case UP -> 90;
			case DOWN -> -90;
			default -> 0;
		};
	}
}
