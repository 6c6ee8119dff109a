package dev.quaratra.client.config;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Keybind that opens the config screen.
 *
 * <p>{@link KeyMapping} construction touches client-only classes, so
 * {@link #register()} is called only from the client entrypoint.
 */
public final class QuaraTraKeybinds {
	/**
	 * Null until register(). The tick handler that reads it is registered only after this is
	 * assigned.
	 */
	private static KeyMapping openConfig;

	private QuaraTraKeybinds() {}

	/**
	 * Register the open-config keybind AND its click handler. Call once from
	 * {@code ClientModInitializer.onInitializeClient()}.
	 */
	public static void register() {
		openConfig = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.quaratra.open_config",
				74, // GLFW key J
				KeyMapping.Category.MISC));

		// Drains every press queued since the last tick. Each one calls openConfigScreen.
		ClientTickEvents.END_CLIENT_TICK.register(mc -> {
			while (openConfig.consumeClick()) openConfigScreen(mc);
		});
	}

	/**
	 * Open the cloth-config screen directly. Gated on cloth-config being present,
	 * since the screen class is otherwise unresolvable.
	 */
	private static void openConfigScreen(Minecraft mc) {
		// Without cloth-config, presses are still consumed but ignored, and QuaraTraConfigScreen
		// is never touched.
		if (!FabricLoader.getInstance().isModLoaded("cloth-config")) return;
		mc.setScreenAndShow(QuaraTraConfigScreen.create(null));
	}
}
