// Stand-in for Brigadier's command context, written from how mod-tools calls it.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, private val arguments: Map<String, Any>) {
	/** The parsed value stays boxed: an integer argument is read with java.lang.Integer. */
	fun <V> getArgument(name: String, clazz: Class<V>): V {
		val value = arguments[name] ?: throw IllegalArgumentException("No such argument '$name' exists on this command")
		if (!clazz.isInstance(value)) throw IllegalArgumentException("Argument '$name' is a ${value.javaClass.name}, not a ${clazz.name}")
		return clazz.cast(value)
	}
}
