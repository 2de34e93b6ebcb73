/*
 * Builds Brigadier command trees through a Kotlin DSL. A string invoked with a block makes a
 * literal. BuilderContext wraps each builder so that nested literals and args attach as children
 * with then, while NodeContext adds built nodes to an existing CommandNode. The arg helpers give
 * the block a getter that reads the parsed value by name when the command runs. The runs variants
 * set the executes handler, whose Int is the command result.
 */
package elrilin.fabric

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.tree.CommandNode
import kotlin.jvm.JvmName
import net.minecraft.class_2168
import net.minecraft.class_2172
import net.minecraft.class_2561

sealed class CommandContext<S : class_2172> {
	abstract fun CommandNode<S>.add()
	internal abstract val commandNode: CommandNode<S>
	/**
	 * Builds the builder into a node and hands it to the node form of add. BuilderContext
	 * overrides this to call then on the builder instead.
	 */
	open fun <A : ArgumentBuilder<S, A>> A.add() = build().add()

	/** The argument helpers call this form; it attaches [arg] as the receiver form above does. */
	@JvmName("addArgument")
	fun <A : ArgumentBuilder<S, A>> add(arg: A) = arg.add()

	inline operator fun String.invoke(builder: BuilderContext<S>.() -> Unit) =
		LiteralArgumentBuilder.literal<S>(this).apply {
			BuilderContext(this).builder()
		}.add()

	sealed class TipBuilderContext

	class NodeContext<S : class_2172>(override val commandNode: CommandNode<S>) : CommandContext<S>() {
		override fun CommandNode<S>.add() {
			commandNode.addChild(this)
		}
	}

	@JvmName("arg1")
	inline fun <T, A, R> arg(
		name: String,
		type: ArgumentType<T>,
		crossinline getter: CommandExecution<S>.(String) -> R,
		builder: BuilderContext<S>.((CommandExecution<S>).(A) -> R) -> Unit
	) {
		RequiredArgumentBuilder.argument<S, T>(name, type).apply {
			// The getter lambda captures name, so each call inside the block reads this argument
			// from the running command's context.
			BuilderContext(this).builder { getter(name) }
		}.add()
	}

	inline fun <T, R> arg(
		name: String,
		type: ArgumentType<T>,
		crossinline getter: CommandExecution<S>.(String) -> R,
		builder: BuilderContext<S>.((CommandExecution<S>).() -> R) -> Unit
	) = arg<T, Unit, R>(name, type, getter) { f ->
		// Adapts the one-parameter getter to a parameterless one
		builder { f(Unit) }
	}

	inline fun <reified T : Any, R> arg(
		name: String,
		crossinline convert: (T) -> R,
		type: ArgumentType<T>,
		builder: BuilderContext<S>.((CommandExecution<S>).() -> R) -> Unit
	) = arg<T, R>(name, type, { convert(context.getArgument(name, T::class.java)) }, builder)

	inline fun <reified T : Any> arg(
		name: String,
		type: ArgumentType<T>,
		builder: BuilderContext<S>.((CommandExecution<S>).() -> T) -> Unit
	) = arg<T, T>(name, { it }, type, builder)

	class BuilderContext<S : class_2172>(val builder: ArgumentBuilder<S, *>) : CommandContext<S>() {
		// Built once, on first access, from the builder's state at that moment.
		override val commandNode: CommandNode<S> by lazy { builder.build() }

		override fun CommandNode<S>.add() {
			builder.then(this)
		}

		override fun <A : ArgumentBuilder<S, A>> A.add() {
			builder.then(this)
		}

		fun check(body: (S) -> Boolean) {
			builder.requires(body)
		}

		inline fun runsValue(crossinline body: CommandExecution<S>.() -> Int) {
			// Each execution wraps Brigadier's context in a fresh CommandExecution.
			builder.executes { CommandExecution(it).body() }
		}

		inline fun runs(crossinline body: CommandExecution<S>.() -> Unit) {
			runsValue {
				body()
				// Plain runs always reports 1 as the result.
				1
			}
		}

		inline fun <T> runs(crossinline array: CommandExecution<S>.() -> Iterable<T>, crossinline body: (T) -> Unit) {
			// Result is the number of elements visited, so three elements give 3.
			runsValue { array().onEach { body(it) }.count() }
		}

		// Result is the number of elements for which body returned true
		@JvmName("runsCounted")
		inline fun <T> runs(crossinline array: CommandExecution<S>.() -> Iterable<T>, crossinline body: (T) -> Boolean) {
			runsValue { array().count { body(it) } }
		}

		@JvmName("runsFiltered")
		inline fun <T> runs(
			crossinline array: CommandExecution<S>.() -> Iterable<T>,
			crossinline predicate: (T) -> Boolean,
			crossinline body: (T) -> Unit
		) {
			// Result counts only the elements that pass predicate, so two matches out of five give
			// 2.
			runsValue { array().filter { predicate(it) }.onEach { body(it) }.size }
		}
	}

	class CommandExecution<S : class_2172>(val context: com.mojang.brigadier.context.CommandContext<S>) {
		internal var sync = true

		/**
		 * Available only when the source type is class_2168.
		 */
		fun CommandExecution<class_2168>.reply(broadcast: Boolean = false, message: () -> class_2561) =
			context.source.method_9226(message, broadcast)

		fun CommandExecution<class_2168>.message(message: class_2561) =
			context.source.method_45068(message)
	}
}
