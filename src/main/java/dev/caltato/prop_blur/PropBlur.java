/*
 * Declares the client-only mod entry point under the id prop_blur; its constructor registers
 * nothing.
 */
package dev.caltato.prop_blur;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(value = PropBlur.MOD_ID, dist = Dist.CLIENT)
public class PropBlur {
    public static final String MOD_ID = "prop_blur";

    public PropBlur(IEventBus modEventBus, ModContainer modContainer) {
    }
}
