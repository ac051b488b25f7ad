/*
 * An empty custom Android view that only hands its context and XML attributes to View.
 */
package com.evsadex.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

}
