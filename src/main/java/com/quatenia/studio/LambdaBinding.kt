/*
 * Wraps a lambda as a Binding that reports fixed source and target types and sends each invoke
 * argument to the lambda.
 */
package com.quatenia.studio

class LambdaBinding(private val sourceType: ClassToken, private val targetType: ClassToken, val lambda: (Any?) -> Any?): Binding {
    override fun getSourceType(): TypeDescriptor {
        return sourceType
    }

    override fun getTargetType(): TypeDescriptor {
        return targetType
    }

    override fun invoke(p: Any?): Any? {
        return lambda.invoke(p)
    }

    /**
     * Returns "()" whatever the wrapped lambda or types are.
     */
    override fun toString(): String {
        return "()"
    }
}
