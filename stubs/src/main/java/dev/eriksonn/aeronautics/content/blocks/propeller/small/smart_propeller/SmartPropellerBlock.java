// Stand-in for the aeronautics mod's smart propeller block.
package dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller;

import net.minecraft.world.level.block.state.properties.Property;

public class SmartPropellerBlock {
	public static final Property<Boolean> REVERSED = new Property<>("reversed");
}
