// Stand-in for Brigadier's builders, written from how mod-tools calls them.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.tree.CommandNode

abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
	private val arguments = mutableListOf<CommandNode<S>>()
	private var command: Command<S>? = null
	private var requirement: (S) -> Boolean = { true }

	@Suppress("UNCHECKED_CAST")
	private fun self() = this as T

	fun then(argument: ArgumentBuilder<S, *>) = then(argument.build())
	fun then(argument: CommandNode<S>) = self().also { arguments += argument }
	fun requires(requirement: (S) -> Boolean) = self().also { this.requirement = requirement }
	fun executes(command: Command<S>) = self().also { this.command = command }

	abstract fun build(): CommandNode<S>

	/**
	 * Literals and arguments both become this one node class, with a null type marking a literal,
	 * where Brigadier builds a LiteralCommandNode or an ArgumentCommandNode.
	 */
	protected fun build(name: String, type: ArgumentType<*>?) =
		CommandNode(name, type, command, requirement).also { node -> arguments.forEach(node::addChild) }
}

class LiteralArgumentBuilder<S> private constructor(private val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
	override fun build() = build(literal, null)

	companion object {
		fun <S> literal(name: String) = LiteralArgumentBuilder<S>(name)
	}
}

class RequiredArgumentBuilder<S, T> private constructor(private val name: String, private val type: ArgumentType<T>) :
	ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {
	override fun build() = build(name, type)

	companion object {
		fun <S, T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<S, T>(name, type)
	}
}
