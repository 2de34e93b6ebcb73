// Stand-in for Fabric API's command registration event, fired by the server each time it builds its dispatcher.
package net.fabricmc.fabric.api.command.v2

import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_7157

fun interface CommandRegistrationCallback {
	fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7157, environment: class_2170.class_5364)

	companion object {
		val EVENT = Event<CommandRegistrationCallback> { listeners ->
			CommandRegistrationCallback { dispatcher, access, environment -> listeners.forEach { it.register(dispatcher, access, environment) } }
		}
	}
}
