/*
 * Base for looping loading views: startAnimation replaces any current animator with a one-second
 * linear 0-to-1 animator that repeats forever and reverses each cycle. The listeners forward every
 * frame to onAnimationFrame and every repeat to onRepeat. startAnimation casts this to LVGhost, so
 * on any other subclass it throws ClassCastException.
 */
package loadingview.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evteria.loadingview.view.LVGhost;

public abstract class AbstractLoadingView extends View {
   public ValueAnimator animator;

   /**
    * configureAnimator runs after the defaults are set, so its changes win; repeat mode 2 is
    * ValueAnimator.REVERSE, and initLayers runs just before start.
    */
   public final void startAnimation() {
      this.stopAnimation();
      this.animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
      this.animator.setDuration(1000);
      this.animator.setInterpolator(new LinearInterpolator());
      // The repeat count goes to the animator created here, even if configureAnimator() replaces the field.
      ValueAnimator created = this.animator;
      this.configureAnimator();
      created.setRepeatCount(-1);
      this.setupLayers();
      this.setupLayers();
      this.animator.setRepeatMode(2);
      this.animator.addUpdateListener(new GhostUpdateListener((LVGhost)this));
      this.animator.addListener(new GhostAnimatorListener((LVGhost)this));
      if (!this.animator.isRunning()) {
         this.initLayers();
         this.animator.start();
      }

   }

   /**
    * The field keeps the stopped animator, so each later call repeats this sequence and calls
    * onStop again.
    */
   public final void stopAnimation() {
      ValueAnimator current = this.animator;
      if (current != null) {
         this.clearAnimation();
         current.setRepeatCount(0);
         current.cancel();
         current.end();
         this.onStop();
      }

   }

   public abstract void configureAnimator();

   public abstract void initAttributes();

   public abstract void initLayers();

   public abstract void onAnimationFrame(ValueAnimator animator);

   public abstract void onRepeat();

   public abstract void onStop();

   public abstract void setupLayers();

   /**
    * initAttributes runs inside this constructor, before any subclass field initializers have run.
    */
   public AbstractLoadingView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.initAttributes();
   }
}
