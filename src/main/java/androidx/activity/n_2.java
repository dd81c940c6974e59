package androidx.activity;

public final class n_2 extends xd.i_2 implements wd.a_2 {
    public final ComponentActivity f;

    public n_2(ComponentActivity componentActivity) {
        super(0);
        this.f = componentActivity;
    }

    /**
     * Calls reportFullyDrawn and always returns kd.i_2.a.
     */
    @Override // wd.a_2
    public final Object invoke() {
        this.f.reportFullyDrawn();
        return kd.i_2.a;
    }
}
