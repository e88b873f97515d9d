// Stand-in for the aeronautics mod's smart propeller block entity.
package dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SmartPropellerBlockEntity extends BasePropellerBlockEntity {
	private float hingeAngle;
	private float previousHingeAngle;

	public SmartPropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

	@Override
	public void tick() {
		super.tick();
		previousHingeAngle = hingeAngle;
	}

	public void setHingeAngle(float degrees) { hingeAngle = degrees; }

	public float getLerpedHingeAngle(float partialTicks) { return previousHingeAngle + (hingeAngle - previousHingeAngle) * partialTicks; }
}
