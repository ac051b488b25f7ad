/*
 * Wraps a ViewfinderView passed to the constructor and keeps it in a final field.
 */
package com.evsadex.qrcode.view;

public final class ViewfinderResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

}
