// Stand-in for the engine's clip engine: grid view state, grid settings, focused clip.
package zenmedor.lx.clip;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

public class LXClipEngine extends LXComponent {

  public enum GridMode { PATTERNS, CLIPS }

  public static class Grid implements LXComponent.ParameterHolder {

    public enum Mode { ADAPTIVE, FIXED }

    public final BooleanParameter snap = new BooleanParameter("Snap", true);
    public final EnumParameter<Mode> mode = new EnumParameter<>("Grid Mode", Mode.ADAPTIVE);
    public final DiscreteParameter adaptiveSpacing = new DiscreteParameter("Adaptive Spacing", new String[] { "Narrow", "Medium", "Wide" }, 1);
    public final DiscreteParameter fixedSpacingAbsolute = new DiscreteParameter("Absolute Spacing", new String[] { "100ms", "1s", "10s" }, 1);
    public final DiscreteParameter fixedSpacingTempo = new DiscreteParameter("Tempo Spacing", new String[] { "1/16", "1/4", "1 Bar" }, 1);
  }

  public static class FocusedClipParameter extends MutableParameter {
    private LXClip clip = null;

    FocusedClipParameter() { super("Focused Clip"); }

    public LXClip getClip() { return this.clip; }

    public FocusedClipParameter setClip(LXClip clip) {
      if (clip != this.clip) {
        this.clip = clip;
        bang();
      }
      return this;
    }
  }

  public final BooleanParameter gridViewExpanded = new BooleanParameter("Grid View", false);
  public final BooleanParameter clipInspectorExpanded = new BooleanParameter("Clip Inspector", false);
  public final EnumParameter<GridMode> gridMode = new EnumParameter<>("Grid Mode", GridMode.PATTERNS);
  public final BooleanParameter snapshotTransitionEnabled = new BooleanParameter("Snapshot Transition", false);
  public final BoundedParameter snapshotTransitionTimeSecs = new BoundedParameter("Snapshot Transition Time", 5, .1, 180);
  public final Grid grid = new Grid();
  public final FocusedClipParameter focusedClip = new FocusedClipParameter();

  public LXClipEngine(LX lx) { super(lx); }

  public LXClip getFocusedClip() { return this.focusedClip.getClip(); }

  public LXClipEngine setFocusedClip(LXClip clip) { this.focusedClip.setClip(clip); return this; }
}
