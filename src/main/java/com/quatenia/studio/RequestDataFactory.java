/*
 * Factory whose behaviour is chosen by kind. createData builds a FragmentStateModel for kind 5 and
 * a pv for any other kind, ignoring the requested class. toString gives the NullRequestData name
 * only for kind 2.
 */
package com.quatenia.studio;

public final class RequestDataFactory implements ContextKey, ModelFactory {

    public static final RequestDataFactory EMPTY_DATA = new RequestDataFactory(1);
    public static final RequestDataFactory NULL_REQUEST = new RequestDataFactory(2);
    public final int kind;
    public RequestDataFactory(int i) {
        this.kind = i;
    }
    @Override
    public eL createData(Class type) {
        switch(kind) {
            case 5:
                return new FragmentStateModel(true);
            default:
                return new pv();
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return "coil.request.NullRequestData";
            default:
                return super.toString();
        }
    }
}
