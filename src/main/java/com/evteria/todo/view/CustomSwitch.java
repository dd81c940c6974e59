package com.evteria.todo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch whose listener gets only the new checked state, and only for a change the user
 * makes: rows that are bound again set their state from code without calling a listener.
 */
public class CustomSwitch
  extends SwitchCompat
{
  public OnCheckedChangeListener checkedListener;
  public boolean byUser;

  public CustomSwitch(Context context)
  {
    super(context);
  }

  public CustomSwitch(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
  {
    this.checkedListener = listener;
    setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        if (byUser)
        {
          checkedListener.onCheckedChanged(isChecked);
        }
      }
    });
  }

  @Override
  public void toggle()
  {
    byUser = true;
    super.toggle();
    byUser = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    byUser = true;
    boolean handled = super.onTouchEvent(event);
    byUser = false;
    return handled;
  }

  public interface OnCheckedChangeListener
  {
    void onCheckedChanged(boolean isChecked);
  }
}
