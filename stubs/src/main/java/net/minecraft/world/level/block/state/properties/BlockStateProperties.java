// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
	public static final Property<Direction> FACING = new Property<>("facing");
	/**
	 * Minecraft names this property axis and limits it to X and Z.
	 */
	public static final Property<Direction.Axis> HORIZONTAL_AXIS = new Property<>("horizontal_axis");
}
