// Stand-in for the aeronautics mod's partial models.
package dev.eriksonn.aeronautics.index;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

public class AeroPartialModels {
	public static final PartialModel PROPELLER = new PartialModel("aeronautics:block/propeller");
	public static final PartialModel SMART_PROPELLER = new PartialModel("aeronautics:block/smart_propeller");
	public static final PartialModel SMART_PROPELLER_REVERSED = new PartialModel("aeronautics:block/smart_propeller_reversed");
	public static final PartialModel SMART_PROPELLER_HINGE = new PartialModel("aeronautics:block/smart_propeller_hinge");
}
