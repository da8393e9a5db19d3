/*
 * A radio button that reads a boolean style attribute in its constructor. When that flag is on, it
 * passes a ColorStateList to a.a.a.a.a_2.a. The list covers the four enabled and checked
 * combinations and is built once from three theme colors. onAttachedToWindow turns this on only
 * while a.a.a.a.a_2.b returns null for the button.
 */
package c.b.a.b.z;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import b.b.p.r;

import c.b.a.b.b_2;
import c.b.a.b.j;
import c.b.a.b.k;
import c.b.a.b.y.h;

public class a_2 extends r {

  public static final int g = j.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * ColorStateList takes the first row that matches, and a negated attribute means that state must
   * be absent. The four rows therefore cover every enabled and checked combination.
   */
  public static final int[][] h_3 = {
          {android.R.attr.state_enabled, android.R.attr.state_checked},
          {android.R.attr.state_enabled, -android.R.attr.state_checked},
          {-android.R.attr.state_enabled, android.R.attr.state_checked},
          {-android.R.attr.state_enabled, -android.R.attr.state_checked}
  };

  public ColorStateList e;
  public boolean f;

  public a_2(Context context, AttributeSet attributeSet) {
    super(h.b(context, attributeSet, b_2.radioButtonStyle, g), attributeSet, b_2.radioButtonStyle);

    TypedArray a =
            h.b(
                    getContext(),
                    attributeSet,
                    k.MaterialRadioButton,
                    b_2.radioButtonStyle,
                    g);

    // The flag defaults to false when the attribute is not set.
    f = a.getBoolean(k.MaterialRadioButton_useMaterialThemeColors, false);
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (e == null) {
      // The list is built on the first call and cached in e, so later calls reuse the same colors.
      int controlActivated = a.a.a.a.a_2.a((View) this, b_2.colorControlActivated);
      int onSurface = a.a.a.a.a_2.a((View) this, b_2.colorOnSurface);
      int surface = a.a.a.a.a_2.a((View) this, b_2.colorSurface);
      int[] colors = new int[h_3.length];

      // Order follows the state sets above: enabled checked, enabled unchecked, disabled checked, disabled unchecked.
      colors[0] = a.a.a.a.a_2.a(surface, controlActivated, 1f);
      colors[1] = a.a.a.a.a_2.a(surface, onSurface, 0.54f);
      // The two disabled entries get identical arguments.
      colors[2] = a.a.a.a.a_2.a(surface, onSurface, 0.38f);
      colors[3] = a.a.a.a.a_2.a(surface, onSurface, 0.38f);

      e = new ColorStateList(h_3, colors);
    }
    return e;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The check on a.a.a.a.a_2.b is made on each attach, so the colors are applied only while that
    // call returns null.
    if (f && a.a.a.a.a_2.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.f = useMaterialThemeColors;
    // Passing false hands null to the same call rather than the cached list.
    a.a.a.a.a_2.a(
            this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
