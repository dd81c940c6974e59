package app.camera.view;

import com.evteria.flowcamera.FlowCameraView;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.evteria.flowcamera.FlowCameraView$initCamera$1", f = "FlowCameraView.kt", l = {164}, m = "invokeSuspend")
public final class InitCameraSuspendLambda extends SuspendLambda implements Function2 {
    public final FlowCameraView this$0;

    // Each call to b returns a fresh lambda bound to the same FlowCameraView and the given
    // continuation.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new InitCameraSuspendLambda(this.this$0, (Continuation) continuation);
    }

    // invoke always runs g on a new instance from b, so repeated invocations never share label or
    // result.
    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((InitCameraSuspendLambda) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The view's cameraFlag is read here, but the resulting local is never used afterwards.
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        int i2 = FlowCameraView.cameraFlag;
        Intrinsics.throwUninitializedPropertyAccessException(null);
        throw null;
    }

    public InitCameraSuspendLambda(FlowCameraView flowCameraView, Continuation<? super InitCameraSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = flowCameraView;
    }
}
