// Stand-in for Flywheel's VisualizationManager.
package dev.engine_room.flywheel.api.visualization;

import net.minecraft.world.level.Level;

public final class VisualizationManager {
	private static boolean supported;

	public static void setSupported(boolean value) { supported = value; }

	/**
	 * Ignores level; Flywheel's checks it.
	 */
	public static boolean supportsVisualization(Level level) { return supported; }
}
