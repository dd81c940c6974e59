/*
 * Suspendable block bound to one FlowCameraView: b makes a fresh copy for a new continuation, and
 * invoke builds such a copy and then runs its body g with i_2.a.
 */
package app.camera.view;

import com.evteria.flowcamera.FlowCameraView;

import fe.y_2;
import kd.i_2;
import coroutine.context.d_2;
import pd.a_2;
import qd.e_2;
import qd.g_2;
import v2.m0_2;
import wd.p_2;
import xd.h_2;

@e_2(c = "com.evteria.flowcamera.FlowCameraView$initCamera$1", f = "FlowCameraView.kt", l = {164}, m = "invokeSuspend")
public final class InitCameraSuspendLambda extends g_2 implements p_2 {
    public final FlowCameraView this$0;

    @Override
    public final d_2<i_2> b(Object obj, d_2<?> continuation) {
        // Each call yields a new instance that shares only this$0, so separate runs never share
        // this object.
        return (d_2<i_2>) (d_2) new InitCameraSuspendLambda(this.this$0, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is only cast to y_2 and its value is not passed on; only the
        // continuation reaches the new copy.
        return ((InitCameraSuspendLambda) (Object) b((y_2) obj, (d_2) continuation)).g(i_2.a);
    }

    @Override
    public final Object g(Object obj) {
        a_2 coroutineState = a_2.COROUTINE_SUSPENDED;
        m0_2.M(obj);
        int i2 = FlowCameraView.cameraFlag;
        h_2.b(null);
        throw null;
    }

    public InitCameraSuspendLambda(FlowCameraView flowCameraView, d_2<? super InitCameraSuspendLambda> continuation) {
        super(2, (d_2) continuation);
        this.this$0 = flowCameraView;
    }
}
