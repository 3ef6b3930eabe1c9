/*
 * Routes keyboard messages to the listeners stored on a UPSaftyKeyboard, reading and updating that
 * keyboard's fields directly.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

// Message codes: 0 = keyboard shown, 1 = keyboard hidden, 2 = active editor changed (arg1)
final class UPSaftyKeyboardHandler
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboardHandler(UPSaftyKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    if (message.what == 0)
    {
      if (this.keyboard.showListener != null)
        this.keyboard.showListener.onShow();
      return true;
    }
    if (message.what == 1)
    {
      if (this.keyboard.hideListener != null)
        this.keyboard.hideListener.onHide();
      // Runs whether or not a hide listener is set.
      UPSaftyKeyboard.afterHide(this.keyboard);
      return true;
    }
    if (message.what == 2)
    {
      if (this.keyboard.editorChangeListener != null)
      {
        // Stored only when a listener exists, so without one arg1 is discarded.
        this.keyboard.currentEditor = message.arg1;
        this.keyboard.editorChangeListener.onEditorChanged(this.keyboard.currentEditor);
      }
      return true;
    }
    // False lets the Handler fall back to its own handleMessage.
    return false;
  }
}
