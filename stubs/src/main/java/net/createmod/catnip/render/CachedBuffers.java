// Stand-in for Catnip's CachedBuffers.
package net.createmod.catnip.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CachedBuffers {
	public static SuperByteBuffer partialFacing(PartialModel partial, BlockState state) {
		return partialFacing(partial, state, state.getValue(BlockStateProperties.FACING));
	}

	/**
	 * Builds a new buffer on each call here, where Catnip caches one per model and facing.
	 */
	public static SuperByteBuffer partialFacing(PartialModel partial, BlockState state, Direction facing) {
		return new SuperByteBuffer(partial).rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(facing)), Direction.UP)
				.rotateCentered(AngleHelper.rad(AngleHelper.verticalAngle(facing)), Direction.EAST);
	}
}
