// Stand-in for Brigadier, written from how mod-tools calls it: the reader, the command and the dispatcher.
package com.mojang.brigadier

import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.tree.CommandNode

class StringReader(val string: String) {
	var cursor = 0
	val totalLength get() = string.length
	val remaining get() = string.substring(cursor)

	constructor(other: StringReader) : this(other.string) {
		cursor = other.cursor
	}

	fun canRead() = cursor < string.length
	fun peek() = string[cursor]
	fun skip() {
		cursor++
	}

	/** Letters, digits, `_`, `-`, `.` and `+`. */
	fun readUnquotedString(): String {
		val start = cursor
		while (canRead() && (peek() in '0'..'9' || peek().lowercaseChar() in 'a'..'z' || peek() in "_-.+")) skip()
		return string.substring(start, cursor)
	}

	fun readQuotedString(): String {
		val quote = string[cursor++]
		val text = StringBuilder()
		while (canRead()) {
			val c = string[cursor++]
			when {
				// Any character after a backslash is kept as it is; Brigadier accepts only the
				// quote or a backslash there and throws on any other.
				c == '\\' && canRead() -> text.append(string[cursor++])
				c == quote -> return text.toString()
				else -> text.append(c)
			}
		}
		throw CommandSyntaxException("Unclosed quoted string at position $cursor")
	}

	fun readString() = if (canRead() && peek() in "\"'") readQuotedString() else readUnquotedString()

	fun readInt() = readNumber("integer", String::toIntOrNull)
	fun readLong() = readNumber("long", String::toLongOrNull)
	fun readDouble() = readNumber("double", String::toDoubleOrNull)

	private fun <T> readNumber(kind: String, convert: (String) -> T?): T {
		val start = cursor
		while (canRead() && (peek() in '0'..'9' || peek() in "-.")) skip()
		return convert(string.substring(start, cursor))
			?: throw CommandSyntaxException("Expected $kind at position $start: $string").also { cursor = start }
	}
}

fun interface Command<S> {
	fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
	val root = CommandNode<S>("", null, null) { true }

	/** Walks from the root over the words of [input] and runs the command of the last node reached. */
	fun execute(input: String, source: S): Int {
		val reader = StringReader(input)
		val arguments = mutableMapOf<String, Any>()
		var node = root
		while (reader.canRead()) {
			if (node !== root) reader.skip()
			node = next(node, reader, source, arguments)
		}
		val command = node.command ?: throw CommandSyntaxException("Unknown or incomplete command: $input")
		return command.run(CommandContext(source, arguments))
	}

	/** Literals are tried before arguments; a child whose requirement fails does not exist for the source. */
	private fun next(node: CommandNode<S>, reader: StringReader, source: S, arguments: MutableMap<String, Any>): CommandNode<S> {
		val start = reader.cursor
		var error: CommandSyntaxException? = null
		// A child is taken as soon as its own word parses, with no look at the rest of the line;
		// Brigadier parses each usable argument child onward and keeps the best result.
		for (child in node.children.values.filter { it.requirement(source) }.sortedBy { it.type != null }) {
			reader.cursor = start
			try {
				val value = child.type?.parse(reader) ?: reader.remaining.substringBefore(' ').also { reader.cursor += it.length }
				if (reader.canRead() && reader.peek() != ' ')
					error = error ?: CommandSyntaxException("Expected whitespace to end one argument at position ${reader.cursor}: ${reader.string}")
				else if (child.type != null) return child.also { arguments[child.name] = value }
				else if (value == child.name) return child
			} catch (e: CommandSyntaxException) {
				error = error ?: e
			}
		}
		throw error ?: CommandSyntaxException("Unknown or incorrect argument at position $start: ${reader.string}")
	}
}
