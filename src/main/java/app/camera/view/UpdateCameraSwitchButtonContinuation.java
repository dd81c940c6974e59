package app.camera.view;

import com.evteria.flowcamera.FlowCameraView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.evteria.flowcamera.FlowCameraView", f = "FlowCameraView.kt", l = {383}, m = "updateCameraSwitchButton")
public final class UpdateCameraSwitchButtonContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FlowCameraView this$0;

    public UpdateCameraSwitchButtonContinuation(FlowCameraView flowCameraView, Continuation<? super UpdateCameraSwitchButtonContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = flowCameraView;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        FlowCameraView.updateCameraSwitchButton(this.this$0, this);
        throw null;
    }
}
