/*
 * Animator listener that forwards only repeat events to the view's onRepeat; start and end just
 * call the adapter's empty defaults.
 */
package loadingview.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evteria.loadingview.view.LVGhost;

public final class GhostAnimatorListener extends AnimatorListenerAdapter {
   public final AbstractLoadingView ghost;

   public GhostAnimatorListener(LVGhost ghost) {
      this.ghost = ghost;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      super.onAnimationEnd(animator);
   }

   /**
    * With the infinite repeat set by startAnimation, this fires once per cycle, about every second
    * at the default duration.
    */
   @Override
   public final void onAnimationRepeat(Animator animator) {
      super.onAnimationRepeat(animator);
      this.ghost.onRepeat();
   }

   @Override
   public final void onAnimationStart(Animator animator) {
      super.onAnimationStart(animator);
   }
}
