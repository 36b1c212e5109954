/*
 * A value type that pairs a module name with a KodeinBuilder configuration block. Equality,
 * hashing and the text form all cover name, allowSilentOverride, prefix and init.
 */
package com.quatenia.studio

class Module(val name:String, val init: KodeinBuilder.() -> Unit){
    val allowSilentOverride = false
    val prefix = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Module) return false
        // init is compared with the function object's own equals. For lambdas that is identity, so
        // two separately written blocks are not equal.
        return name == other.name &&
            allowSilentOverride == other.allowSilentOverride &&
            prefix == other.prefix &&
            init == other.init
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // The Boolean adds 1 or 0 to the usual multiply-by-31 chain.
        result = result * 31 + (if (allowSilentOverride) 1 else 0)
        result = result * 31 + prefix.hashCode()
        return result * 31 + init.hashCode()
    }

    override fun toString(): String =
        "Module(name=" + name + ", allowSilentOverride=" + allowSilentOverride + ", prefix=" + prefix + ", init=" + init + ")"
}
