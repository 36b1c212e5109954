// Stand-in for Kodein-DI 6's erased-type module (kodein-di-erased-jvm 6.5.5), which Maven Central
// does not serve. It has only the functions the app calls. Each one hands over to the function of
// the same name in the served generic module (org.kodein.di.generic): for the plain classes the
// app binds and asks for, a generic and an erased type token name the same type.
package org.kodein.di.erased

import org.kodein.di.DKodeinAware
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinProperty
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.RefMaker
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic.bind as genericBind
import org.kodein.di.generic.instance as genericInstance
import org.kodein.di.generic.provider as genericProvider
import org.kodein.di.generic.singleton as genericSingleton

/** Starts a binding of type T: `bind<T>() with singleton { ... }`. */
inline fun <reified T : Any> Kodein.Builder.bind(tag: Any? = null, overrides: Boolean? = null): Kodein.Builder.TypeBinder<T> =
    genericBind<T>(tag, overrides)

/** Starts a binding whose type is the created instance's: `bind() from singleton { ... }`. */
fun Kodein.Builder.bind(tag: Any? = null, overrides: Boolean? = null): Kodein.Builder.DirectBinder =
    genericBind(tag, overrides)

/** A property delegate that retrieves T from the holder's container on first read. */
inline fun <reified T : Any> KodeinAware.instance(tag: Any? = null): KodeinProperty<T> =
    genericInstance<T>(tag)

/** Retrieves T at once, as inside a binding's creator block. */
inline fun <reified T : Any> DKodeinAware.instance(tag: Any? = null): T =
    genericInstance<T>(tag)

/** One instance, made by creator on first retrieval. */
inline fun <C, reified T : Any> Kodein.BindBuilder.WithScope<C>.singleton(
    ref: RefMaker? = null,
    sync: Boolean = true,
    noinline creator: NoArgSimpleBindingKodein<C>.() -> T
): Singleton<C, T> = genericSingleton(ref, sync, creator)

/** A new instance, made by creator on each retrieval. */
inline fun <C, reified T : Any> Kodein.BindBuilder.WithContext<C>.provider(
    noinline creator: NoArgBindingKodein<C>.() -> T
): Provider<C, T> = genericProvider(creator)
