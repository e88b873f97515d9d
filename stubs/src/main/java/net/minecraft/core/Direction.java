// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import org.joml.Vector3f;

public enum Direction {
	DOWN(Axis.Y, AxisDirection.NEGATIVE), UP(Axis.Y, AxisDirection.POSITIVE),
	NORTH(Axis.Z, AxisDirection.NEGATIVE), SOUTH(Axis.Z, AxisDirection.POSITIVE),
	WEST(Axis.X, AxisDirection.NEGATIVE), EAST(Axis.X, AxisDirection.POSITIVE);

	private final Axis axis;
	private final AxisDirection axisDirection;

	Direction(Axis axis, AxisDirection axisDirection) {
		this.axis = axis;
		this.axisDirection = axisDirection;
	}

	public Axis getAxis() { return axis; }

	public static Direction get(AxisDirection axisDirection, Axis axis) {
		for (Direction d : values())
			if (d.axis == axis && d.axisDirection == axisDirection) return d;
		throw new IllegalArgumentException();
	}

	public Direction getOpposite() { return values()[ordinal() ^ 1]; }

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException();
		};
	}

	public Vector3f step() {
		float sign = axisDirection == AxisDirection.POSITIVE ? 1 : -1;
		return new Vector3f(axis == Axis.X ? sign : 0, axis == Axis.Y ? sign : 0, axis == Axis.Z ? sign : 0);
	}

	public enum Axis {
		X, Y, Z;

		public boolean isVertical() { return this == Y; }

		public boolean isHorizontal() { return this != Y; }
	}

	public enum AxisDirection { POSITIVE, NEGATIVE }
}
