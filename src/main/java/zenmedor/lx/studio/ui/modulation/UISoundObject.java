/*
 * Controls for sound objects, plus square components that each follow one position parameter of a
 * sound object. A function picks that parameter, azimuth or elevation, and the component redraws
 * whenever its value changes. The followed object can be swapped later.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.lx.audio.SoundObject;
import zenmedor.lx.parameter.CompoundParameter;
import zenmedor.lx.studio.LXStudio;

import java.util.function.Function;

public class UISoundObject implements UIModulatorControls<SoundObject> {

  public static class UIPosition extends UI2dComponent {

    private final Function<SoundObject, CompoundParameter> position;
    private SoundObject soundObject = null;

    /**
     * The component is a square of side size, and the constructor binds it to the first object at
     * once.
     */
    protected UIPosition(LXStudio.UI ui, SoundObject soundObject, float size, Function<SoundObject, CompoundParameter> position) {
      super(ui, 0, 0, size, size);
      this.position = position;
      setBorderColor(ui.theme.controlBorderColor);
      setSoundObject(soundObject);
    }

    /**
     * The redraw listener moves from the old object's parameter to the new one. Null is allowed
     * and leaves the component following nothing, and a redraw is requested in every case.
     */
    public UIPosition setSoundObject(SoundObject soundObject) {
      if (this.soundObject != null) {
        this.position.apply(this.soundObject).removeListener(this.redraw);
      }
      this.soundObject = soundObject;
      if (soundObject != null) {
        addListener(this.position.apply(soundObject), this.redraw);
      }
      redraw();
      return this;
    }
  }

  public static class UIAzimuth extends UIPosition {
    public UIAzimuth(LXStudio.UI ui, SoundObject soundObject, float size) {
      super(ui, soundObject, size, o -> o.azimuth);
    }
  }

  public static class UIElevation extends UIPosition {
    public UIElevation(LXStudio.UI ui, SoundObject soundObject, float size) {
      super(ui, soundObject, size, o -> o.elevation);
    }
  }
}
