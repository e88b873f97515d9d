// Stand-in for the aeronautics mod's propeller block entity.
package dev.eriksonn.aeronautics.content.blocks.propeller.small;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BasePropellerBlockEntity extends KineticBlockEntity {
	private float angle;
	private float previousAngle;

	public BasePropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

	public void tick() {
		previousAngle = angle;
		// rpm x 360 degrees / 60 seconds / 20 ticks
		angle = ((angle + getSpeed() * 6 / 20) % 360 + 360) % 360;
	}

	public float getAngle() { return angle; }

	public float getPreviousAngle() { return previousAngle; }
}
