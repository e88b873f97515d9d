// Stand-in for Create's OrientedRotatingVisual.
package com.simibubi.create.content.kinetics.base;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;

import net.minecraft.core.Direction;

public abstract class OrientedRotatingVisual<T extends KineticBlockEntity> extends AbstractBlockEntityVisual<T> {
	/**
	 * Ignores from, to and model; Create's instances that model.
	 */
	public OrientedRotatingVisual(VisualizationContext context, T blockEntity, float partialTick, Direction from, Direction to, Model model) {
		super(context, blockEntity, partialTick);
	}
}
