/*
 * Update listener that passes each frame's animator to the view's onAnimationFrame, where the
 * current animated value can be read.
 */
package loadingview.anim;

import android.animation.ValueAnimator;

import com.evteria.loadingview.view.LVGhost;

public final class GhostUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final AbstractLoadingView ghost;

   public GhostUpdateListener(LVGhost ghost) {
      this.ghost = ghost;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.ghost.onAnimationFrame(animator);
   }
}
