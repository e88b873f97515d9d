// Stand-in for Flywheel's DynamicVisual.
package dev.engine_room.flywheel.api.visual;

public interface DynamicVisual {
	interface Context {
		float partialTick();
	}
}
