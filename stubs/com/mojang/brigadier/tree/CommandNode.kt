// Stand-in for Brigadier's command node, written from how mod-tools calls it. A node without a type is a literal.
package com.mojang.brigadier.tree

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType

class CommandNode<S>(val name: String, val type: ArgumentType<*>?, var command: Command<S>?, var requirement: (S) -> Boolean) {
	val children = linkedMapOf<String, CommandNode<S>>()

	/** A child whose name is already there is merged into the existing one, so two declarations share it. */
	fun addChild(node: CommandNode<S>) {
		val child = children.getOrPut(node.name) { node }
		if (child === node) return
		node.command?.let { child.command = it }
		val requirement = child.requirement
		child.requirement = { requirement(it) && node.requirement(it) }
		node.children.values.forEach(child::addChild)
	}
}
