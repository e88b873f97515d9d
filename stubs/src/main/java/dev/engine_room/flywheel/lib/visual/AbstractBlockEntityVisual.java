// Stand-in for Flywheel's AbstractBlockEntityVisual.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.FlatLit;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class AbstractBlockEntityVisual<T extends BlockEntity> {
	protected final VisualizationContext visualizationContext;
	protected final T blockEntity;
	protected final BlockPos pos;

	public AbstractBlockEntityVisual(VisualizationContext ctx, T blockEntity, float partialTick) {
		this.visualizationContext = ctx;
		this.blockEntity = blockEntity;
		this.pos = blockEntity.getBlockPos();
	}

	public InstancerProvider instancerProvider() {
		return visualizationContext.instancerProvider();
	}

	public BlockPos getVisualPosition() {
		return pos;
	}

	protected void relight(BlockPos pos, FlatLit... instances) {
		int light = blockEntity.getLevel().getLightColor(pos);
		for (FlatLit instance : instances)
			instance.light(light);
	}

	public abstract void updateLight(float partialTick);

	public abstract void collectCrumblingInstances(Consumer<Instance> consumer);

	protected abstract void _delete();

	/**
	 * Runs _delete on each call; Flywheel's skips after the first.
	 */
	public final void delete() {
		_delete();
	}
}
