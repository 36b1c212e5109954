/*
 * A context element that carries one fixed key given at construction. Combining, removing by key
 * and looking up by key are all handed to static library helpers, while fold is done here in a
 * single step.
 */
package com.quatenia.studio;

public abstract class AbstractContextElement implements ContentBase {

    public final ContextKey key;

    public AbstractContextElement(ContextKey contextKey) {
        this.key = contextKey;
    }

    @Override
    public final CoroutineScopeHolder plus(CoroutineScopeHolder context) {
        return kotlin.coroutines.a.c(this, context);
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public ContentBase minusKey(ContextKey contextKey) {
        return kotlin.coroutines.a.a(this, contextKey);
    }

    @Override
    public CoroutineScopeHolder get(ContextKey contextKey) {
        return kotlin.coroutines.a.b(this, contextKey);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Because this is a single element, folding needs only one application: for an initial
        // value R the result is operation(R, this). A null operation fails the check above before
        // anything is invoked.
        return operation.invoke(initial, this);
    }

}
