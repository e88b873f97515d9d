// Stand-in for Create's KineticBlockEntity.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends BlockEntity {
	private float speed;

	public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

	/**
	 * Returns stored speed; Create's returns 0 when overstressed.
	 */
	public float getSpeed() { return speed; }

	public void setSpeed(float rpm) { speed = rpm; }
}
