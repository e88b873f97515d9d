// Stand-in for Minecraft's client level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class Level {
	private int light;

	public void setLight(int packedLight) { light = packedLight; }

	/**
	 * Every position gets the one value set here, unlike Minecraft's per-block light.
	 */
	public int getLightColor(BlockPos pos) { return light; }
}
