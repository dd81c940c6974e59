/*
 * Holds resume state for FlowCameraView.updateCameraSwitchButton: result keeps the value passed to
 * g, label the step reached, and this$0 the view; g calls that method again with this same object.
 */
package app.camera.view;

import com.evteria.flowcamera.FlowCameraView;

import coroutine.context.d_2;
import qd.c_2;
import qd.e_2;

@e_2(c = "com.evteria.flowcamera.FlowCameraView", f = "FlowCameraView.kt", l = {383}, m = "updateCameraSwitchButton")
public final class UpdateCameraSwitchButtonContinuation extends c_2 {
    public int label;
    public Object result;
    public final FlowCameraView this$0;

    public UpdateCameraSwitchButtonContinuation(FlowCameraView flowCameraView, d_2<? super UpdateCameraSwitchButtonContinuation> continuation) {
        super((d_2) continuation);
        this.this$0 = flowCameraView;
    }

    @Override
    public final Object g(Object obj) {
        this.result = obj;
        // Only the sign bit is set here; the lower bits of label are kept unchanged.
        this.label |= Integer.MIN_VALUE;
        FlowCameraView.updateCameraSwitchButton(this.this$0, this);
        throw null;
    }
}
