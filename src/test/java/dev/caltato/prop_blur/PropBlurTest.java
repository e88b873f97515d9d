/*
 * Checks how propellers blur. Main.load sets up the mixins once, and spun builds propeller block
 * entities ticked at given speeds. Each test then either draws one with Main.render, or builds a
 * visual with Main.visualize, steps it with Main.frame and inspects the instances its
 * InstancerProvider gathered. A tick turns rpm × 0.3 degrees, so 256 rpm gives 76.8° and 16 rpm
 * gives 4.8°.
 */
package dev.caltato.prop_blur;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.builders.BlockEntityBuilder;

import dev.caltato.prop_blur.rendering.PropellerUtils;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerRenderer;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerVisual;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import static dev.eriksonn.aeronautics.index.AeroPartialModels.*;
import static java.util.Collections.nCopies;
import static org.junit.jupiter.api.Assertions.*;

class PropBlurTest {
	/**
	 * This level is shared by every test, and its light value is the one each visual's instances
	 * must end up with.
	 */
	private static final Level LEVEL = new Level();
	/**
	 * This is the alpha each copy gets when 20 are drawn, the count the 256 rpm cases expect.
	 */
	private static final int ALPHA_20 = PropellerUtils.getAlpha(20);

	@BeforeAll
	static void load() throws ReflectiveOperationException {
		// Loads the mod by its class name, and loadMergesEachMixinIntoItsTarget checks that this
		// merged the mixins.
		Main.load(PropBlur.class.getName());
		// assertLitCrumblingAndDeleted expects exactly this value on every instance.
		LEVEL.setLight(0xF000F0);
	}

	/**
	 * Ticks once per speed, so the last step sets the blend. For example, (-100/3f, 200/3f) turns
	 * -10° to 350°, then +20° to 10°.
	 */
	private static BasePropellerBlockEntity spun(boolean smart, float... rpms) {
		BasePropellerBlockEntity be = Main.propeller(LEVEL, smart);
		for (float rpm : rpms) {
			be.setSpeed(rpm);
			be.tick();
		}
		return be;
	}

	/**
	 * Returns every instance of the model, hidden or deleted. The provider hands back the same
	 * instancer for the same type and model that the visual used.
	 */
	private static List<OrientedInstance> instances(InstancerProvider provider, Model model) {
		return provider.instancer(InstanceTypes.ORIENTED, model).instances();
	}

	/**
	 * Gives two counts of visible instances, the plain model first and then its blurred copy. So
	 * [0, 20] means the propeller is hidden and 20 copies show.
	 */
	private static List<Long> visible(InstancerProvider provider, PartialModel model) {
		return Stream.of(Models.partial(model), PropellerUtils.getBlurred(model))
				.map(shown -> instances(provider, shown).stream().filter(instance -> instance.visible).count()).toList();
	}

	/**
	 * Each given instance must be among the crumbling ones, and after delete it must be deleted
	 * and carry the level's light.
	 */
	private static void assertLitCrumblingAndDeleted(AbstractBlockEntityVisual<?> visual, List<OrientedInstance> instances) {
		List<Object> crumbling = new ArrayList<>();
		visual.collectCrumblingInstances(crumbling::add);
		visual.delete();
		assertTrue(crumbling.containsAll(instances));
		assertTrue(instances.stream().allMatch(instance -> instance.light == 0xF000F0 && instance.deleted));
	}

	@Test
	void loadMergesEachMixinIntoItsTarget() {
		// Each target needs a declared method with Mixin's MixinMerged annotation naming the mixin
		// called after it, such as SimplePropellerRendererMixin.
		for (Class<?> target : List.of(SimplePropellerVisual.class, SimplePropellerRenderer.class, SmartPropellerRenderer.class, BlockEntityBuilder.class))
			assertTrue(Stream.of(target.getDeclaredMethods()).map(method -> method.getAnnotation(MixinMerged.class)).anyMatch(merged ->
					merged != null && merged.mixin().equals("dev.caltato.prop_blur.mixins." + target.getSimpleName() + "Mixin")));
	}

	@Test
	void simplePropellerVisualShowsTranslucentBlurCopiesInsteadOfThePropellerAndCoversThemAll() {
		InstancerProvider provider = new InstancerProvider();
		var visual = Main.visualize(spun(false, 256), provider);
		Main.frame(visual, 1);
		Model blurred = PropellerUtils.getBlurred(PROPELLER);
		SimpleMaterial material = (SimpleMaterial) blurred.meshes().get(0).material();
		// Colour-only writes mean the translucent copies put nothing in the depth buffer, so they
		// cannot hide one another by depth.
		assertEquals(List.of(Transparency.TRANSLUCENT, WriteMask.COLOR), List.of(material.transparency, material.writeMask));
		assertEquals(nCopies(20, ALPHA_20), instances(provider, blurred).stream().map(instance -> instance.alpha).toList());
		assertEquals(List.of(0L, 20L), visible(provider, PROPELLER));
		assertLitCrumblingAndDeleted(visual, instances(provider, blurred));
	}

	@Test
	void simplePropellerRendererDrawsOneSolidOrManyTranslucentCopies() {
		// At 16 rpm the propeller turns 4.8° a tick and gets one opaque draw. At 256 rpm it gets
		// 20 translucent draws.
		assertEquals(Map.of(PROPELLER + " (solid)", List.of(255)), Main.render(spun(false, 16), 1));
		assertEquals(Map.of(PROPELLER + " (translucent)", nCopies(20, ALPHA_20)), Main.render(spun(false, 256), 1));
	}

	@Test
	void smartPropellerRendererDrawsSolidAndBlurredCopiesOnlyWithoutVisualization() {
		// Without visualization, the propeller and hinge are each drawn solid plus 20 translucent
		// copies.
		VisualizationManager.setSupported(false);
		assertEquals(Map.of(SMART_PROPELLER + " (solid)", List.of(255), SMART_PROPELLER_HINGE + " (solid)", List.of(255),
				SMART_PROPELLER + " (translucent)", nCopies(20, ALPHA_20), SMART_PROPELLER_HINGE + " (translucent)", nCopies(20, ALPHA_20)),
				Main.render(spun(true, 256), 1));
		// The flag is static, and this test leaves it true.
		VisualizationManager.setSupported(true);
		assertEquals(Map.of(), Main.render(spun(true, 256), 1));
	}

	@Test
	void smartPropellerVisualShowsTheHingeAndBlurCopiesTiltedByTheHingeAndCoversThemAll() {
		SmartPropellerBlockEntity be = (SmartPropellerBlockEntity) spun(true, 256);
		be.setHingeAngle(30);
		InstancerProvider provider = new InstancerProvider();
		var visual = Main.visualize(be, provider);
		Main.frame(visual, 1);
		assertEquals(List.of(0L, 20L), visible(provider, SMART_PROPELLER));
		// The hinge and the copies must carry the up axis to y = cos 30° ≈ 0.866.
		List<OrientedInstance> tilted = new ArrayList<>(instances(provider, Models.partial(SMART_PROPELLER_HINGE)));
		tilted.addAll(instances(provider, PropellerUtils.getBlurred(SMART_PROPELLER)));
		for (OrientedInstance instance : tilted)
			assertEquals(Math.cos(Math.toRadians(30)), instance.rotation.transform(new Vector3f(0, 1, 0)).y, 1e-4);
		// The plain propeller joins only the light, crumbling and delete check.
		tilted.addAll(instances(provider, Models.partial(SMART_PROPELLER)));
		assertLitCrumblingAndDeleted(visual, tilted);
		// A quarter tick from 350 to 10 degrees blends to 355, as one from 354 to 358 does.
		List<Vector3f> turned = new ArrayList<>();
		// The second case turns 354° at 1180 rpm and then 4° more at 40/3 rpm, with no wrap. A new
		// provider for each case keeps get(0) on that case's propeller.
		for (var wrapped : List.of(spun(true, -100 / 3f, 200 / 3f), spun(true, 1180, 40 / 3f))) {
			Main.frame(Main.visualize(wrapped, provider = new InstancerProvider()), 0.25f);
			turned.add(instances(provider, Models.partial(SMART_PROPELLER)).get(0).rotation.transform(new Vector3f(1, 0, 0)));
		}
		assertTrue(turned.get(0).equals(turned.get(1), 1e-4f));
	}

	@Test
	void blurDegreesTakeOneTickTheShortWayEasedAndCapped() {
		// 350 to 10 degrees, and 10 to 350, blur as 0 to 20 does.
		float twenty = PropellerUtils.getBlurDeg(spun(false, 200 / 3f));
		// Here 350° to 10° and 10° to 350° must both match the plain 20° step.
		assertEquals(twenty, PropellerUtils.getBlurDeg(spun(false, -100 / 3f, 200 / 3f)), 1e-3);
		assertEquals(twenty, PropellerUtils.getBlurDeg(spun(false, 100 / 3f, -200 / 3f)), 1e-3);
		// At 105 rpm (31.5° a tick) the blur is about 11.93°. At 500 rpm (150°) it is 135°.
		assertEquals(11.93, PropellerUtils.getBlurDeg(spun(false, 105)), 0.01);
		assertEquals(135, PropellerUtils.getBlurDeg(spun(false, 500)), 1e-4);
		// getAlpha takes a copy count, and four copies get 141.
		assertEquals(141, PropellerUtils.getAlpha(4));
	}

	@Test
	void sixDegreesShowFourCopiesFannedAroundTheAngleAndLessShowsThePropellerAgain() {
		for (boolean smart : new boolean[] {false, true}) {
			var model = smart ? SMART_PROPELLER : PROPELLER;
			// 87 rpm turns 26.1° a tick and must show four copies.
			BasePropellerBlockEntity be = spun(smart, 87);
			InstancerProvider provider = new InstancerProvider();
			var visual = Main.visualize(be, provider);
			// Before the first frame the propeller holds only its block orientation. Its inverse
			// strips that orientation from each copy, leaving just the spin.
			Quaternionf unturned = new Quaternionf(instances(provider, Models.partial(model)).get(0).rotation).invert();
			Main.frame(visual, 1);
			assertEquals(List.of(0L, 4L), visible(provider, model));
			// Copy angles are checked only for the simple propeller.
			for (int i = 0; i < 4 && !smart; i++) {
				// It faces north: it turns about -Z.
				float angle = be.getAngle() + (i - 1.5f) * PropellerUtils.getBlurDeg(be) / 4;
				Quaternionf turn = new Quaternionf(instances(provider, PropellerUtils.getBlurred(model)).get(i).rotation).mul(unturned);
				assertTrue(new Quaternionf().rotateAxis((float) Math.toRadians(angle), 0, 0, -1).equals(turn, 1e-4f), "copy " + i);
			}
			// 86 rpm turns 25.8° a tick, which brings back the single propeller with no copies.
			be.setSpeed(86);
			be.tick();
			Main.frame(visual, 1);
			assertEquals(List.of(1L, 0L), visible(provider, model));
		}
	}

	@Test
	void onlyTheSmartPropellerBuilderGetsTheSmartVisual() {
		// The registrate serves as owner, parent and callback here.
		var registrate = new AbstractRegistrate<>(BusBuilder.builder().build());
		var other = new BlockEntityBuilder<SmartPropellerBlockEntity, Object>(registrate, registrate, "propeller_bearing", registrate).register();
		// Client setup runs its listeners, yet this type must still have no visualizer.
		registrate.getModEventBus().post(new FMLClientSetupEvent());
		assertNull(SimpleBlockEntityVisualizer.getVisualizer(other.get()));
	}
}
