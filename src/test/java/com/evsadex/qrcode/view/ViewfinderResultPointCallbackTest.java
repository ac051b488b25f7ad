/*
 * A Robolectric test checking that a ViewfinderResultPointCallback can be built around a
 * ViewfinderView made from the application context.
 */
package com.evsadex.qrcode.view;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewfinderResultPointCallbackTest {

  @Test
  public void takesAViewfinderViewOfAContext() {
    // A null attribute set stands for a view built in code.
    ViewfinderView view = new ViewfinderView(RuntimeEnvironment.getApplication(), null);
    assertNotNull(new ViewfinderResultPointCallback(view));
  }

}
