/*
 * Base envelope UI for one clip lane. A factory picks the subclass from the lane type. Height is
 * derived from the lane's uiHeight, uiExpanded and uiMaximized parameters, and the envelope
 * listens to all three. A sidebar metadata panel shows the lane label and an expander. Dragging
 * its bottom edge resizes the lane, and dragging it elsewhere reorders parameter lanes. Enter on
 * either the envelope or the panel toggles expand or maximize. Deleting a selection issues a
 * RemoveRange command, and focus changes recolor the panel.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.GLXWindow;
import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXComponent;
import zenmedor.lx.clip.Cursor;
import zenmedor.lx.clip.LXClipLane;
import zenmedor.lx.clip.MidiNoteClipLane;
import zenmedor.lx.clip.ParameterClipLane;
import zenmedor.lx.clip.PatternClipLane;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.parameter.LXParameterListener;
import zenmedor.lx.studio.ui.timeline.lane.UIClipLane;
import zenmedor.lx.utils.LXUtils;

/**
 * A clip envelope is a section of a UITimelineLane that is specific to a single lane
 * within a clip that is being animated over time.
 */
public abstract class UIClipEnvelope<T extends LXClipLane<?>> extends UIClipLane implements UIFocus, UI2dComponent.Scissored, LXParameterListener {

  protected final T lane;

  private final UIClipLaneMetadata clipMetadata;

  public static final int HEIGHT_EXPANDED = 40;
  public static final int HEIGHT_COLLAPSED = 16;

  /**
   * Any lane that is not a parameter, pattern or MIDI note lane throws IllegalArgumentException.
   */
  public static UIClipEnvelope<?> create(UI ui, UIClipEditor clipEditor, LXClipLane<?> lane) {
    if (lane instanceof ParameterClipLane parameterLane) {
      return new UIParameterClipEnvelope(ui, clipEditor, parameterLane);
    } else if (lane instanceof PatternClipLane patternLane) {
      return new UIPatternClipEnvelope(ui, clipEditor, patternLane);
    } else if (lane instanceof MidiNoteClipLane midiLane) {
      return new UIMidiClipEnvelope(ui, clipEditor, midiLane);
    }
    throw new IllegalArgumentException("Unknown LXClipLane type given to UIClipEnvelope: " +
      lane.getClass() + " " + lane);
  }

  protected UIClipEnvelope(UI ui, UIClipEditor clipEditor, T lane) {
    super(ui, clipEditor, HEIGHT_EXPANDED);
    setBackgroundColor(ui.theme.listBackgroundColor);
    this.lane = lane;
    // This overridable hook runs inside the base constructor, before the subclass's own field
    // initializers have run.
    setSideBarComponent(this.clipMetadata = constructMetadata(ui));
    setSelectionEnabled(true);
    setMouseSelectionEnabled(true);
    setClip(this.lane.clip);
    this.lane.onChange.addListener(this.redraw);
    addListener(this.lane.uiHeight, this);
    addListener(this.lane.uiMaximized, this);
    // Only this last registration passes true, so the height is computed once, after all three
    // listeners are in place.
    addListener(this.lane.uiExpanded, this, true);
  }

  protected UIClipLaneMetadata constructMetadata(UI ui) {
    return new UIClipLaneMetadata(ui);
  }

  private float getExpandedHeight() {
    final float uiHeight = this.lane.uiHeight.getValuef();
    // Stored heights of 16 or less fall back to 40, and larger ones are capped at the main lens
    // height. Examples: uiHeight 300 with a 200 lens gives 200; uiHeight 10 gives 40.
    return (uiHeight > HEIGHT_COLLAPSED)
    ? LXUtils.minf(uiHeight, this.timeline.getMainLensHeight())
    : HEIGHT_EXPANDED;
  }

  private void _updateHeight() {
    // Maximized takes priority over expanded, and the collapsed height of 16 applies only when
    // both flags are off.
    if (this.lane.uiMaximized.isOn()) {
      setHeight(this.timeline.getMainLensHeight());
    } else if (this.lane.uiExpanded.isOn()) {
      setHeight(getExpandedHeight());
    } else {
      setHeight(HEIGHT_COLLAPSED);
    }
  }

  @Override
  public void onParameterChanged(LXParameter p) {
    if (p == this.lane.uiMaximized) {
      _updateHeight();
      if (this.lane.uiMaximized.isOn()) {
        // Scrolling by the negative of this lane's y brings its top to the top of the main view.
        this.timeline.setMainScrollY(-this.y);
      }
    } else if (p == this.lane.uiHeight) {
      _updateHeight();
    } else if (p == this.lane.uiExpanded) {
      _updateHeight();
    }
  }

  @Override
  protected void onFocus(Event event) {
    this.clipMetadata.setBackgroundColor(getUI().theme.deviceFocusedBackgroundColor);
    super.onFocus(event);
  }

  @Override
  protected void onBlur() {
    this.clipMetadata.setBackgroundColor(getUI().theme.deviceBackgroundColor);
    super.onBlur();
  }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (keyEvent.isEnter()) {
      keyEvent.consume();
      toggleLaneHeight(keyEvent);
    }
    super.onKeyPressed(keyEvent, keyChar, keyCode);
  }

  private void toggleLaneHeight(KeyEvent keyEvent) {
    // Command or Shift toggles maximize only. A plain Enter on a maximized lane clears both flags
    // and collapses it; otherwise it toggles expanded. The expander click follows the same rules.
    if (keyEvent.isCommand() || keyEvent.isShiftDown()) {
      this.lane.uiMaximized.toggle();
    } else {
      if (this.lane.uiMaximized.isOn()) {
        this.lane.uiExpanded.setValue(false);
        this.lane.uiMaximized.setValue(false);
      } else {
        this.lane.uiExpanded.toggle();
      }
    }
  }

  @Override
  protected void deleteSelection() {
    // The selection ends may be in either order, so min and max put them in order before the range
    // is removed.
    Cursor deleteStart = CursorOp().min(this.selectionStart, this.selectionEnd);
    Cursor deleteEnd = CursorOp().max(this.selectionStart, this.selectionEnd);
    getLX().command.perform(
      new LXCommand.Clip.Event.RemoveRange(this.lane, deleteStart, deleteEnd)
    );
  }

  /**
   * Does nothing here; the metadata panel calls it on Delete, so subclasses may override it.
   */
  protected void deleteLane(KeyEvent keyEvent) {}

  @Override
  public void dispose() {
    // Detaches the clip and the onChange redraw listener added in the constructor.
    setClip(null);
    this.lane.onChange.removeListener(this.redraw);
    super.dispose();
  }

  protected class UIClipLaneMetadata extends UI2dContainer implements UIFocus, UI2dComponent.UIDragReorder {

    private static final int OFFSET_LABEL = 16;
    /**
     * The bottom 4 pixels of the panel act as the resize handle.
     */
    private static final int DRAG_RESIZE_INSET = 4;

    public UIClipLaneMetadata(UI ui) {
      this(ui, 0);
    }

    /**
     * labelPadding shortens the label from the right, leaving space for extra controls.
     */
    protected UIClipLaneMetadata(UI ui, float labelPadding) {
      super(0, 0, 120, 0);
      setBackgroundColor(ui.theme.deviceBackgroundColor);
      setFocusBackgroundColor(ui.theme.deviceFocusedBackgroundColor);
      setFocusCorners(false);

      UIButton.Expander expander;
      UILabel label;
      addChildren(
        expander = new UIButton.Expander(1, 1) {
          @Override
          protected boolean isExpanded() {
            return UIClipEnvelope.this.lane.uiExpanded.isOn() ||
              UIClipEnvelope.this.lane.uiMaximized.isOn();
          }

          @Override
          protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
            if (this.enabled) {
              mouseEvent.consume();
              // Command toggles maximize. Alt sets every lane in the editor to the opposite of
              // this lane's expanded state. A plain click behaves like Enter.
              if (mouseEvent.isCommand()) {
                UIClipEnvelope.this.lane.uiMaximized.toggle();
              } else if (mouseEvent.isAltDown()) {
                ((UIClipEditor) UIClipEnvelope.this.timeline).expandAll(!UIClipEnvelope.this.lane.uiExpanded.isOn());
              } else {
                if (UIClipEnvelope.this.lane.uiMaximized.isOn()) {
                  UIClipEnvelope.this.lane.uiExpanded.setValue(false);
                  UIClipEnvelope.this.lane.uiMaximized.setValue(false);
                } else {
                  UIClipEnvelope.this.lane.uiExpanded.toggle();
                }
              }
            }
          }

          protected void onMouseReleased(MouseEvent mouseEvent, float mx, float my) {}

          protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {}

          protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {}
        }.setDirection(UIButton.Expander.Direction.BOTTOM_RIGHT).setUseCommandEngine(false),
          label = new UILabel(16, 0, width - 16 - labelPadding, 16, UIClipEnvelope.this.lane.getLabel())
          .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
          .setFont(ui.theme.getControlFont())
      );

      if (UIClipEnvelope.this.lane instanceof ParameterClipLane parameterLane) {
        final LXParameterListener updateLabel = p -> {
          label.setLabel(UIClipEnvelope.this.lane.getLabel());
        };
        LXComponent parent = parameterLane.parameter.getParent();
        int i = 1;
        // With i starting at 1, the first check passes (1 < 2) and the second fails (2 < 2), so
        // only the parameter's immediate parent label is followed.
        while (parent != null && i++ < 2) {
          addListener(parent.label, updateLabel);
          parent = parent.getParent();
        }
      }

      addListener(UIClipEnvelope.this.lane.uiExpanded, expander.redraw);
      addListener(UIClipEnvelope.this.lane.uiMaximized, expander.redraw);
    }

    protected boolean resizing = false;
    private float resizeHeight = 0;
    private float resizeY = 0;

    private boolean isResizePress(float my) {
      return my >= (this.height - DRAG_RESIZE_INSET);
    }

    @Override
    public void onMouseMoved(MouseEvent mouseEvent, float mx, float my) {
      setMouseCursor(isResizePress(my) ? GLXWindow.MouseCursor.VRESIZE : null);
    }

    @Override
    public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      // A resize starts only from a press inside the bottom inset. The starting height and press y
      // are recorded as the baseline for dragging.
      this.resizing = isResizePress(my);
      this.resizeHeight = this.height;
      this.resizeY = my;
    }

    @Override
    public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
      if (this.resizing) {
        // New height is the start height plus the distance dragged from the press point, truncated
        // to whole pixels, with 16 as the minimum. Example: a 40-pixel panel pressed at y 38 and
        // dragged to y 58 gives 60.
        float newHeight = (int) LXUtils.max(this.resizeHeight + my - this.resizeY, 16.0);
        UIClipEnvelope.this.lane.uiHeight.setValue(newHeight, false);
        UIClipEnvelope.this.lane.uiMaximized.setValue(false);
        // Dragging always ends maximize. Expanded becomes true above the collapsed height, and
        // bang is then called so listeners run even when the flag value is unchanged.
        UIClipEnvelope.this.lane.uiExpanded.setValue(newHeight > HEIGHT_COLLAPSED).bang();
        mouseEvent.consume();
      }
    }

    @Override
    public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
      if (keyEvent.isEnter()) {
        keyEvent.consume();
        toggleLaneHeight(keyEvent);
      } else if (keyEvent.isDelete()) {
        deleteLane(keyEvent);
      }
      // Keys left unconsumed, including Delete when deleteLane does not consume it, pass on to the
      // container.
      if (!keyEvent.isConsumed()) {
        super.onKeyPressed(keyEvent, keyChar, keyCode);
      }
    }

    @Override
    public boolean isValidDragPosition(float mx, float my) {
      // Only parameter lanes can be reordered, and never from the resize strip.
      return (UIClipEnvelope.this.lane instanceof ParameterClipLane) && !isResizePress(my);
    }

    @Override
    public void onDragReorder(UI2dContainer container, UI2dComponent child, int dragIndex) {
      // The reorder goes through the clip model; the editor repositions the envelope and panel
      // when the clip reports clipLaneMoved.
      UIClipEnvelope.this.clip.moveClipLane(UIClipEnvelope.this.lane, dragIndex);
    }

  }

}
