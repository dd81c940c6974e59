/*
 * A zero-argument Kotlin function that asks its captured ComponentActivity to report that it is
 * fully drawn each time it is invoked.
 */
package androidx.activity;

public final class ReportFullyDrawnLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ComponentActivity f;

    public ReportFullyDrawnLambda(ComponentActivity componentActivity) {
        // Arity 0 passed to Lambda matches the Function0 interface this class implements.
        super(0);
        this.f = componentActivity;
    }

    /**
     * Calls reportFullyDrawn and always returns kotlin.Unit.INSTANCE.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.f.reportFullyDrawn();
        return kotlin.Unit.INSTANCE;
    }
}
