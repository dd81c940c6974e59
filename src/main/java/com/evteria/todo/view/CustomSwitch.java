package com.evteria.todo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch whose listener gets only the new checked state.
 */
public class CustomSwitch
  extends SwitchCompat
{
  public OnCheckedChangeListener checkedListener;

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
        checkedListener.onCheckedChanged(isChecked);
      }
    });
  }

  public interface OnCheckedChangeListener
  {
    void onCheckedChanged(boolean isChecked);
  }
}
