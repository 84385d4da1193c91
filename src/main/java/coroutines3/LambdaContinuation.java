/*
 * Base for suspend lambdas built on InterceptedContinuation. It records the lambda's parameter
 * count so that FunctionBase callers can read it through getArity.
 */
package coroutines3;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class LambdaContinuation extends InterceptedContinuation implements FunctionBase<Object> {

    private final int arity;

    public LambdaContinuation(int arity, Continuation<Object> resultContinuation) {
        super(resultContinuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        // With no completion, the lambda is rendered through Reflection in lambda form. Once it is
        // bound to a completion, the inherited continuation text is used instead.
        if (this.getCompletion() == null) {

            String rendered = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(...)");
            return rendered;
        } else {
            return super.toString();
        }
    }
}
