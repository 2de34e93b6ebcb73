// Plain stand-in for the Minecraft host, under the intermediary names that mod-tools imports. Only what the
// project, its example and its tests call; it is not the game.
package net.minecraft

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.serialization.Lifecycle
import java.util.function.Supplier

/** Identifier: `namespace:path`, namespace `minecraft` when none is given. */
data class class_2960(val namespace: String, val path: String) {
	constructor(id: String) : this(id.substringBefore(':', "minecraft"), id.substringAfter(':'))

	override fun toString() = "$namespace:$path"
}

/** Registry key. */
data class class_5321<T>(val id: class_2960) {
	companion object {
		fun <T> method_29180(id: class_2960) = class_5321<class_2378<T>>(id)
	}
}

/** Registry. */
interface class_2378<T> {
	fun method_10223(id: class_2960): T?
	fun method_30517(): class_5321<out class_2378<T>>
	fun put(id: class_2960, value: T)

	companion object {
		fun <V, T : V> method_10230(registry: class_2378<V>, id: class_2960, value: T) = value.also { registry.put(id, it) }
	}
}

/** Registry that keeps its entries by id. */
open class class_2370<T>(private val key: class_5321<out class_2378<T>>, lifecycle: Lifecycle, intrusive: Boolean) : class_2378<T> {
	private val entries = linkedMapOf<class_2960, T>()
	override fun method_10223(id: class_2960) = entries[id]
	override fun method_30517() = key
	override fun put(id: class_2960, value: T) {
		entries[id] = value
	}
}

/** Defaulted registry: an unknown id gets the default id's entry. */
class class_2348<T>(private val defaultId: String, key: class_5321<out class_2378<T>>, lifecycle: Lifecycle, intrusive: Boolean) :
	class_2370<T>(key, lifecycle, intrusive) {
	override fun method_10223(id: class_2960) = super.method_10223(id) ?: super.method_10223(class_2960(defaultId))
}

/** The built-in registries. */
object class_7923 {
	private fun <T> registry(id: String) = class_2370<T>(class_5321.method_29180(class_2960(id)), Lifecycle.stable(), false)
	val field_41167: class_2378<out class_2378<*>> = registry<class_2378<*>>("root")
	val field_41178: class_2378<class_1792> = registry("item")
	val field_41175: class_2378<class_2248> = registry("block")
	val field_41181: class_2378<class_2591<*>> = registry("block_entity_type")
}

class class_2248
class class_2591<T>

interface class_1935 {
	fun method_8389(): class_1792
}

open class class_1792 : class_1935 {
	override fun method_8389() = this
}

/** Item stack. */
class class_1799(val item: class_1935, var count: Int) {
	fun method_7939(count: Int) {
		this.count = count
	}

	fun method_7972() = class_1799(item, count)
}

/** Tag key; its values are the items a caller puts in the tag. */
class class_6862<T>(val id: class_2960) {
	val values = mutableListOf<T>()
}

/** Ingredient: one stack of each of its items. */
class class_1856 private constructor(private val items: List<class_1935>) {
	fun method_8105() = items.map { class_1799(it.method_8389(), 1) }.toTypedArray()

	companion object {
		fun method_8091(vararg items: class_1935) = class_1856(items.toList())
		fun method_8106(tag: class_6862<class_1792>) = class_1856(tag.values.toList())
	}
}

/** Text. */
class class_2561 private constructor(private val string: String) {
	fun method_10851() = string

	companion object {
		fun method_43470(string: String) = class_2561(string)
	}
}

open class class_1297(val name: String)
class class_3222(name: String) : class_1297(name)
class class_7471

interface class_2172

/** Command source: a name, a permission level, its own entity and the entities it sees. Feedback is kept and printed. */
class class_2168(val name: String, private val level: Int, val entity: class_1297?, val entities: List<class_1297>) : class_2172 {
	val players get() = entities.filterIsInstance<class_3222>()
	val feedback = mutableListOf<String>()

	fun method_9259(level: Int) = this.level >= level

	fun method_9226(message: Supplier<class_2561>, broadcast: Boolean) {
		val text = message.get().method_10851()
		feedback += text
		println(if (broadcast) "[$name: $text]" else text)
	}

	fun method_45068(message: class_2561) {
		feedback += message.method_10851()
		println(message.method_10851())
	}
}

/** Entity argument: a name, `@a` (all players), `@e` (all entities) or `@s` (the source's own entity). */
class class_2186 private constructor() : ArgumentType<String> {
	override fun parse(reader: StringReader): String {
		val target = if (reader.canRead() && reader.peek() == '@') reader.string[reader.cursor++] + reader.readUnquotedString()
		else reader.readUnquotedString()
		if (target.isEmpty() || target.startsWith('@') && target !in setOf("@a", "@e", "@s"))
			throw CommandSyntaxException("Invalid name or selector: $target")
		return target
	}

	companion object {
		fun method_9305() = class_2186()
		fun method_9308() = class_2186()
		fun method_9309() = class_2186()
		fun method_9306() = class_2186()

		fun method_9315(context: CommandContext<class_2168>, name: String) = one(targets(context, name).filterIsInstance<class_3222>())
		fun method_9312(context: CommandContext<class_2168>, name: String) = some(targets(context, name).filterIsInstance<class_3222>())
		fun method_9313(context: CommandContext<class_2168>, name: String) = one(targets(context, name))
		fun method_9317(context: CommandContext<class_2168>, name: String) = some(targets(context, name))

		private fun targets(context: CommandContext<class_2168>, name: String): List<class_1297> = with(context.source) {
			when (val target = context.getArgument(name, String::class.java)) {
				"@a" -> players
				"@e" -> entities
				"@s" -> listOfNotNull(entity)
				else -> entities.filter { it.name == target }
			}
		}

		private fun <T> some(found: List<T>) = found.ifEmpty { throw CommandSyntaxException("No entity was found") }
		private fun <T> one(found: List<T>) = some(found).singleOrNull()
			?: throw CommandSyntaxException("Only one entity is allowed, but the selector allows more than one")
	}
}

/** Message argument: the rest of the line. */
class class_2196 private constructor() : ArgumentType<class_2196.class_2197> {
	class class_2197(val text: String)

	override fun parse(reader: StringReader) = class_2197(reader.remaining).also { reader.cursor = reader.totalLength }

	companion object {
		fun method_9340() = class_2196()
	}
}

class class_7157
class class_2170 {
	enum class class_5364 { ALL, DEDICATED, INTEGRATED }
}
