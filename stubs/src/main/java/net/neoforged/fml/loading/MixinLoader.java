// Stand-in for NeoForge's mod loader: a java agent that applies the mixin configs named in neoforge.mods.toml files, and its Mixin service.
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class MixinLoader extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	/**
	 * A config is found only when it directly follows its [[mixins]] header, with whitespace alone
	 * between and in double quotes. The game's loader reads the whole TOML file, so other key
	 * orders, comments or quote styles also work there.
	 */
	private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
	private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
	private final Map<IPropertyKey, Object> properties = new HashMap<>();
	private IConsumer<Phase> phaseConsumer;

	private record Key(String name) implements IPropertyKey {}

	/**
	 * Mixins are applied here by a java agent's class file transformer, not by the game's own
	 * launcher.
	 */
	public static void premain(String args, Instrumentation instrumentation) throws IOException {
		// The event bus logs through log4j-api alone.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		MixinBootstrap.init();
		MixinLoader service = (MixinLoader) MixinService.getService();
		IMixinTransformer transformer = service.getInternal(IMixinTransformerFactory.class).createTransformer();
		MixinExtrasBootstrap.init();
		for (URL toml : Collections.list(LOADER.getResources("META-INF/neoforge.mods.toml"))) {
			try (InputStream in = toml.openStream()) {
				Matcher config = MIXIN_CONFIG.matcher(new String(in.readAllBytes()));
				while (config.find())
					Mixins.addConfiguration(config.group(1));
			}
		}
		// The side is fixed to client here, while the game's loader sets it from the distribution
		// it runs on.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		// Mixin selects configs only in the DEFAULT phase.
		service.phaseConsumer.accept(Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || redefined != null || name.matches("(org/spongepowered|org/objectweb/asm|com/llamalad7)/.*"))
					return null;
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					// The JVM would drop this and load the class unchanged.
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	@Override
	@SuppressWarnings("deprecation")
	public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
		super.wire(phase, phaseConsumer);
		this.phaseConsumer = phaseConsumer;
	}

	@Override public String getName() { return "stand-in loader"; }
	@Override public boolean isValid() { return true; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	@Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
	@Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }

	@Override public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
	@Override public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, transform, 0); }

	/**
	 * transform and readerFlags are ignored: the bytes never go through transformers and are
	 * always parsed with EXPAND_FRAMES, though the Mixin interface lets callers ask for both.
	 */
	@Override
	public ClassNode getClassNode(String name, boolean transform, int readerFlags) throws IOException {
		// Read from the system class loader's resources, never loaded.
		ClassNode node = new ClassNode();
		new ClassReader(name).accept(node, ClassReader.EXPAND_FRAMES);
		return node;
	}

	@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
	@Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
	@Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
	@Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T fallback) { return (T) properties.getOrDefault(key, fallback); }
	@Override public String getPropertyString(IPropertyKey key, String fallback) { return String.valueOf(properties.getOrDefault(key, fallback)); }
}
