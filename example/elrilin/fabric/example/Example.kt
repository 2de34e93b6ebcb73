// The example: it plays the host (the loader, a calling mod and the server) around mod-tools. Not in the mod's jar.
package elrilin.fabric.example

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import elrilin.fabric.commandsHook
import elrilin.fabric.intArg
import elrilin.fabric.playerArg
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_7157

/** As the loader: calls each entrypoint that fabric.mod.json names, `Class::function` or an object. */
fun loadMod() {
	val json = object {}.javaClass.getResourceAsStream("/fabric.mod.json")!!.reader().use(JsonParser::parseReader)
	for ((_, entries) in json.asJsonObject["entrypoints"].asJsonObject.entrySet()) for (entry in entries.asJsonArray) {
		val value = entry.asJsonObject["value"].asString
		val type = Class.forName(value.substringBefore("::"))
		if ("::" in value) type.getMethod(value.substringAfter("::")).invoke(null)
		else (type.getField("INSTANCE").get(null) as DataGeneratorEntrypoint).onInitializeDataGenerator(FabricDataGenerator())
	}
}

/** As the server: builds its command dispatcher and fires the registration event with it. */
fun startServer() = CommandDispatcher<class_2168>().also {
	CommandRegistrationCallback.EVENT.invoker().register(it, class_7157(), class_2170.class_5364.DEDICATED)
}

val players = listOf(class_3222("alice"), class_3222("bob"), class_3222("carol"))

fun console(level: Int = 4) = class_2168("Server", level, null, players)

fun main() {
	loadMod()
	// As a calling mod
	commandsHook {
		"game" {
			"greet" {
				playerArg { player -> runs { reply { class_2561.method_43470("Hello, ${player(this).name}!") } } }
			}
			"double" {
				intArg("n", 1..100) { n -> runsValue { n(this) * 2 } }
			}
			"stop" {
				check { it.method_9259(4) }
				runs { reply(broadcast = true) { class_2561.method_43470("Stopping the game") } }
			}
		}
	}
	val server = startServer()
	for (line in generateSequence(::readLine)) {
		println("> $line")
		try {
			println("result: ${server.execute(line, console())}")
		} catch (e: CommandSyntaxException) {
			println("error: ${e.message}")
		}
	}
}
