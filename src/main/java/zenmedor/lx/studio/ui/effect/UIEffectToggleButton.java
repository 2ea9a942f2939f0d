/*
 * A 12 px square, rounded, triggerable button bound to an effect's enabled parameter, carrying a
 * hover description.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.effect.LXEffect;

public class UIEffectToggleButton extends UIButton {

  public UIEffectToggleButton(float x, float y, LXEffect effect) {
    super(x, y, 12, 12, effect.enabled);
    setTriggerable(true);
    setBorderRounding(2);
    setDescription("Toggle whether the effect is enabled");
  }
}
