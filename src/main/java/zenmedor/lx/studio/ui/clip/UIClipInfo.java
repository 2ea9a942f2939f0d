/*
 * Shows a selected clip's details as a side panel: a title strip with the clip name, a two-half
 * selector, and either an automation view or a snapshot view below it. setClip and _setClip bind
 * every control to the clip's parameters and listen to its customSnapshotTransition, timeBase and
 * clipView parameters. onParameterChanged reacts to those three by rebinding the transition
 * controls, switching the cursor boxes between tempo and absolute fields, or showing one of the
 * two views. Each UICursorBox splits a clip cursor parameter into three integer fields. It turns
 * edits back into a cursor through a per-box callback, then resyncs the fields from the cursor the
 * clip ends up holding.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.UIMouseFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIInputBox;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIParameterControl;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.Cursor;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.BoundedParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.EnumParameter;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.parameter.LXParameterListener;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIControls;

import java.util.ArrayList;
import java.util.List;

/**
 * The clip info view shows the details of a selected clip.
 */
class UIClipInfo extends UI2dContainer implements LXParameterListener, UIControls, UIMouseFocus {

  private static final int BORDER_ROUNDING = 4;
  private static final int PADDING = 4;
  private static final int ROW_HEIGHT = 16;
  private static final int ROW_SPACING = 3;
  /**
   * 158 minus two paddings gives 150; VALUE_WIDTH_HALF is then (150 - 3) / 2 = 73.5, so two
   * half-width cells plus one row spacing fill exactly the 150-pixel content width.
   */
  private static final float VALUE_WIDTH = 158.f - 2*PADDING;
  private static final float VALUE_WIDTH_HALF = (VALUE_WIDTH - ROW_SPACING) / 2.f;

  /**
   * Adds the padding back, so the panel is 158 wide.
   */
  public static final float WIDTH = VALUE_WIDTH + 2*PADDING;
  public static final int HEIGHT = 188;

  private static final int HEADER_HEIGHT = 18;
  private static final int VIEW_SELECTOR_HEIGHT = UIClipInfo.HEADER_HEIGHT;
  /**
   * 188 - 18 - 18 = 152 pixels left for whichever view is showing under the title and the
   * selector.
   */
  private static final int VIEW_HEIGHT = UIClipInfo.HEIGHT - UIClipInfo.HEADER_HEIGHT - VIEW_SELECTOR_HEIGHT;

  private final UI ui;
  /**
   * Null whenever no clip is bound; every action handler and progress callback below checks it
   * before touching the clip.
   */
  private LXClip clip;

  private final UIClipTitle clipTitle;

  private final ViewSelector viewSelector;

  private final UI2dContainer automationView;
  private final UI2dContainer snapshotView;

  private final UIButton clipSnapshotEnabled;
  private final UIButton clipSnapshotRecall;
  private final UIButton clipSnapshotView;
  private final UIButton clipSnapshotUpdate;
  private final UIButton clipTransitionEnabled;
  private final UIDoubleBox clipTransitionTime;
  private final UIButton clipTransitionMode;

  private final UIButton clipAutomationPlay;
  private final UIButton clipAutomationEnabled;
  private final UIButton clipTimeBase;
  private final UICursorBox playStart;
  private final UICursorBox playEnd;
  private final UIButton clipLoop;
  private final UICursorBox loopStart;
  private final UICursorBox loopLength;

  /**
   * Filled by newCursorBox so that setTimeBase can reach all four cursor boxes at once.
   */
  private final List<UICursorBox> cursors = new ArrayList<UICursorBox>();

  /**
   * Both views share this setup, so they have the same size and vertical row layout and can be
   * swapped in the same slot.
   */
  private static UI2dContainer createView() {
    final UI2dContainer view = new UI2dContainer(0, 0, VALUE_WIDTH + 2*PADDING, VIEW_HEIGHT);
    view.setPadding(PADDING);
    view.setLayout(Layout.VERTICAL);
    view.setChildSpacing(ROW_SPACING);
    return view;
  }

  UIClipInfo(LXStudio.UI ui) {
    // The width is 158, which the ViewSelector mouse split at 79 depends on.
    super(0, 0, VALUE_WIDTH + 2*PADDING, HEIGHT);

    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setFocusBackgroundColor(ui.theme.deviceFocusedBackgroundColor);
    setBorderRounding(BORDER_ROUNDING, 0, 0, BORDER_ROUNDING);
    setLayout(Layout.VERTICAL);
    setMinHeight(HEIGHT);

    this.ui = ui;

    // Automation parameters
    this.automationView = createView().addChildren(
      newSplitRow(
        this.clipAutomationPlay = (UIButton) new UIButton.Action(0, 0, VALUE_WIDTH_HALF, ROW_HEIGHT) {
          @Override
          protected void onToggle(boolean on) {
            // Acts only on the press (on == true) and only while a clip is bound.
            if (on) {
              if (clip != null) {
                clip.triggerAction(false, false);
              }
            }
          }
        }
        .setIconOffset(-14, 0)
        .setIcon(ui.theme.iconPlay)
        .setIconLabel("Play")
        .setEnabled(false)
        .setDescription("Play Clip Automation")
        ,
        this.clipTimeBase = new UIButton(0, 0, VALUE_WIDTH_HALF, ROW_HEIGHT)
          .setIconOffset(-24, 0)
          .setEnumIcon(timeBase -> (timeBase == Cursor.TimeBase.TEMPO) ? ui.theme.iconTempo : ui.theme.iconClock)
      ),
      newSplitRow(
        newInfoLabel(ui, "Start"),
        newInfoLabel(ui, "End")
      )
      .setBottomMargin(-PADDING),
      newSplitRow(
        this.playStart = newCursorBox(ui, UICursorBox.Type.POSITION, (clip, cursor) -> clip.setPlayStart(cursor)),
        this.playEnd = newCursorBox(ui, UICursorBox.Type.POSITION, (clip, cursor) -> clip.setPlayEnd(cursor))
      ),
      newHorizontalBreak(ui, PADDING),
      this.clipLoop = (UIButton) new UIButton(
        PADDING, 0,
        VALUE_WIDTH, ROW_HEIGHT
      )
      .setIcon(ui.theme.iconLoop)
      .setIconOffset(-12, 0)
      .setIconLabel("Loop")
      .setEnabled(false)
      .setTextOffset(2, 0)
      ,
      newSplitRow(
        newInfoLabel(ui, "Position"),
        newInfoLabel(ui, "Length")
      )
      .setBottomMargin(-PADDING),
      newSplitRow(
        this.loopStart = newCursorBox(ui, UICursorBox.Type.POSITION, (clip, cursor) -> clip.setLoopBrace(cursor)),
        this.loopLength = newCursorBox(ui, UICursorBox.Type.LENGTH, (clip, cursor) -> clip.setLoopLength(cursor))
      )
    );

    // width is already 158 from the super constructor, so these full-row buttons are 150 wide.
    this.snapshotView = createView().addChildren(
      newInfoLabel(ui, "Snapshot").setX(PADDING),
      this.clipSnapshotRecall = new UIButton.Action(PADDING, 0, width - 2*PADDING, ROW_HEIGHT, "Recall") {
        @Override
        protected void onToggle(boolean on) {
          if (on) {
            if (clip != null) {
              ui.lx.command.perform(new LXCommand.Snapshots.RecallImmediate(clip.snapshot));
            }
          }
        }
        // Points triggering at the bound clip's own recall parameter; with no clip it falls back
        // to the default target.
        @Override
        public BooleanParameter getTriggerTarget() {
          if (clip != null) {
            return clip.snapshot.recall;
          }
          return super.getTriggerTarget();
        }
        @Override
        public String getDescription() {
          if (clip != null) {
            return UIParameterControl.getDescription(clip.snapshot.recall);
          }
          return "Recall Snapshot: Restores values stored in the clip snapshot";
        }
      }.setTriggerable(true).setEnabled(false),
      newHorizontalBreak(ui, PADDING),
      newInfoLabel(ui, "Transition").setX(PADDING),
      UI2dContainer.newHorizontalContainer(
        16, PADDING,
        this.clipTransitionEnabled = new UIButton(0, 0, 16, 16)
          .setIcon(ui.theme.iconPatternTransition)
          .setEnabled(false)
        ,
        this.clipTransitionMode = new UIButton(16, 16)
        .setActiveLabel("C")
        .setActiveColor(ui.theme.controlBackgroundColor)
        .setActiveFontColor(ui.theme.controlTextColor)
        .setInactiveLabel("G")
        .setEnabled(false),
        this.clipTransitionTime = new UIDoubleBox(0, 0, VALUE_WIDTH - 2*16 - 2*PADDING, ROW_HEIGHT)
        .setNormalizedMouseEditing(false)
        .setShiftMultiplier(.1f)
        .setProgressIndicator(new UIInputBox.ProgressIndicator() {
          // Lets the time box draw transition progress while the clip's snapshot is
          // mid-transition.
          @Override
          public boolean hasProgress() {
            return (clip != null) && clip.snapshot.isInTransition();
          }
          @Override
          public double getProgress() {
            return (clip != null) ? clip.snapshot.getTransitionProgress() : 0;
          }
        })
        .setEnabled(false)
      )
      .setPosition(PADDING, 0)
      ,
      newHorizontalBreak(ui, PADDING),
      this.clipSnapshotView = (UIButton) new UIButton.Action(PADDING, 0, width - 2*PADDING, ROW_HEIGHT) {
        @Override
        protected void onToggle(boolean on) {
          if (on) {
            if (clip != null) {
              ui.showSnapshotOverlay(clip.snapshot, this, 0, -PADDING);
            }
          }
        }
      }
      .setIconOffset(-20, 0)
      .setIconLabel("View")
      .setIcon(ui.theme.iconEdit)
      .setEnabled(false)
      .setDescription("View Snapshot: View the snapshot content")
      ,
      this.clipSnapshotUpdate = (UIButton) new UIButton.Action(PADDING, 0, width - 2*PADDING, ROW_HEIGHT) {
        @Override
        protected void onToggle(boolean on) {
          if (on) {
            if (clip != null) {
              ui.lx.command.perform(new LXCommand.Snapshots.Update(clip.snapshot));
            }
          }
        }
      }
      .setIconOffset(-20, 0)
      .setIconLabel("Update")
      .setIcon(ui.theme.iconPatternRotate)
      .setEnabled(false)
      .setDescription("Update Snapshot: Replaces snapshot content with the current device state")
    );
    // Both views start hidden. Once a clip is bound, the clipView branch of onParameterChanged
    // decides which one shows.
    this.automationView.setVisible(false);
    this.snapshotView.setVisible(false);

    addChildren(
      this.clipTitle = new UIClipTitle(ui, 0, 0, VALUE_WIDTH + 2*PADDING, HEADER_HEIGHT),
      this.viewSelector = new ViewSelector(),
      this.automationView,
      this.snapshotView
    );

    // Aliases the selector's two toggles so _setClip can bind and unbind them like the other
    // buttons.
    this.clipAutomationEnabled = viewSelector.automationEnabled;
    this.clipSnapshotEnabled = viewSelector.snapshotEnabled;

    // Calls _setClip directly because setClip would skip it, since clip is already null. This
    // leaves the panel hidden with every control disabled.
    _setClip(null);
  }

  private LXClip.ClipView getClipView() {
    // Falls back to AUTOMATION so the selector still has a half to highlight when no clip is
    // bound.
    return (this.clip != null) ? this.clip.clipView.getEnum() : LXClip.ClipView.AUTOMATION;
  }

  private void setClipView(LXClip.ClipView clipView) {
    if (this.clip != null) {
      this.clip.clipView.setValue(clipView);
    }
  }

  /**
   * The strip between the title and the views: its left half stands for automation and its right
   * half for snapshot. Clicking or pressing arrow keys changes the clip's clipView, and the view
   * switch itself happens when that change comes back through onParameterChanged.
   */
  private class ViewSelector extends UI2dContainer implements UIFocus {

    private final UIButton automationEnabled;
    private final UIButton snapshotEnabled;

    private ViewSelector() {
      super(0, 0, VALUE_WIDTH + 2*PADDING, VIEW_SELECTOR_HEIGHT);
      setBackgroundColor(ui.theme.deviceBackgroundColor);
      addChildren(
        this.automationEnabled = (UIButton) new UIButton.Toggle(PADDING - 1, 2.5f)
        .setFocusCorners(false),
        this.snapshotEnabled = (UIButton) new UIButton.Toggle(width*.5f + PADDING - 0.5f, 2.5f)
        .setFocusCorners(false)
      );
      setDescription("Clip View: Toggle between Automation and Snapshot settings");
    }

    /**
     * Drops focus from both toggles and redraws, so the highlighted half follows the new view.
     */
    private void onClipViewChanged(LXClip.ClipView clipView) {
      this.automationEnabled.blur();
      this.snapshotEnabled.blur();
      redraw();
    }

    @Override
    protected void drawBackground(UI ui, VGraphics vg) {
      LXClip.ClipView clipView = getClipView();
      vg.beginPath();
      // Only the half matching the current view gets the focused background colour.
      vg.fillColor((clipView == LXClip.ClipView.AUTOMATION) ? ui.theme.deviceFocusedBackgroundColor : ui.theme.deviceBackgroundColor);
      vg.rect(0, 0, width/2.f, height);
      vg.fill();

      vg.beginPath();
      vg.fillColor((clipView == LXClip.ClipView.SNAPSHOT) ? ui.theme.deviceFocusedBackgroundColor : ui.theme.deviceBackgroundColor);
      vg.rect(width/2.f, 0, width/2.f, height);
      vg.fill();

      drawIcon(ui, vg, ui.theme.iconAutomation, 1/4.f);
      drawIcon(ui, vg, ui.theme.iconSnapshot, 3/4.f);
    }

    /**
     * Tints the icon only for this draw and clears the tint afterwards.
     */
    private void drawIcon(UI ui, VGraphics vg, VGraphics.Image icon, float x) {
      icon.setTint(ui.theme.controlTextColor);
      vg.beginPath();
      vg.image(icon, width*x - icon.width*.5f, (height-icon.height)*.5f);
      vg.fill();
      icon.noTint();
    }

    @Override
    protected void drawBorder(UI ui, VGraphics vg) {
      vg.strokeColor(ui.theme.paneInsetColor);
      vg.beginPath();
      vg.line(width*.5f, 0, width*.5f, height);
      vg.line(0, height - 0.5f, width, height - 0.5f);
      vg.stroke();
      super.drawBorder(ui, vg);
    }

    @Override
    protected void drawFocusCorners(UI ui, VGraphics vg, int color) {
      boolean isAutomation = (getClipView() == LXClip.ClipView.AUTOMATION);
      // With width 158, the corners frame x 1 to 77.5 for automation or x 80.5 to 157 for
      // snapshot; each box is 76.5 wide.
      drawFocusCorners(
        ui, vg, color,
        isAutomation ? 1 : (width/2+1.5f), 1,
        width/2-2.5f, height - 3, 1
      );
    }

    @Override
    protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
      // Enter toggles the enable button in the half that is currently showing.
      if (keyEvent.isEnter()) {
        keyEvent.consume();
        switch (getClipView()) {
        case AUTOMATION:
          this.automationEnabled.toggle();
          break;
        case SNAPSHOT:
          this.snapshotEnabled.toggle();
          break;
        }
      } else if (keyCode == KeyEvent.VK_LEFT) {
        keyEvent.consume();
        setClipView(LXClip.ClipView.AUTOMATION);
        this.automationEnabled.focus(keyEvent);
      } else if (keyCode == KeyEvent.VK_RIGHT) {
        keyEvent.consume();
        setClipView(LXClip.ClipView.SNAPSHOT);
        this.snapshotEnabled.focus(keyEvent);
      }
    }

    @Override
    protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      mouseEvent.consume();
      // 79 is half of the 158-pixel width: a click at x 40 selects automation and one at x 100
      // selects snapshot.
      setClipView((mx < 79) ? LXClip.ClipView.AUTOMATION : LXClip.ClipView.SNAPSHOT);
    }

  }

  /**
   * getWidth() is read when this is called, in the constructor after the width is set, so with
   * inset 4 the line is 150 wide.
   */
  private UI2dComponent newHorizontalBreak(UI ui, float inset) {
    return new UI2dComponent(inset, 0, getWidth() - 2*inset, 1) {}
    .setBackgroundColor(ui.theme.paneInsetColor)
    .setMargin(2, 0)
    ;
  }

  private UILabel newInfoLabel(UI ui, String label) {
    return (UILabel) new UILabel(VALUE_WIDTH_HALF, label)
    .setFont(ui.theme.getControlFont())
    .setFontColor(ui.theme.controlTextColor)
    .setTextOffset(1, 0)
    .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
  }

  /**
   * Forces both cells to 73.5 wide. This overrides any width they were built with, including the
   * 130 given to cursor boxes.
   */
  private static UI2dComponent newSplitRow(UI2dComponent leftComponent, UI2dComponent rightComponent) {
    leftComponent.setWidth(VALUE_WIDTH_HALF);
    rightComponent.setWidth(VALUE_WIDTH_HALF);
    return newHorizontalContainer(ROW_HEIGHT, ROW_SPACING,
      leftComponent,
      rightComponent
    )
    .setX(PADDING);
  }

  private UICursorBox newCursorBox(UI ui, UICursorBox.Type type, UICursorBox.SetCursor setCursor) {
    UICursorBox cursor = new UICursorBox(ui, VALUE_WIDTH - 20, ROW_HEIGHT, type, setCursor);
    // Registered here so setTimeBase can later switch this box's visible fields.
    this.cursors.add(cursor);
    return cursor;
  }

  /**
   * Edits one clip cursor either as bars.beats.sixteenths or as minutes:seconds.millis. Only the
   * three fields matching the current time base are visible.
   */
  private static class UICursorBox extends UI2dContainer {

    private static final int FIELD_WIDTH = 22;
    private static final int FIELD_SPACING = ROW_SPACING;

    private final UI ui;

    /**
     * The offset added to tempo fields for display: positions count from 1 (bar 1, beat 1) and
     * lengths count from 0.
     */
    public enum Type {
      POSITION(1),
      LENGTH(0);

      private final int baseTempoUnit;

      private Type(int baseTempoUnit) {
        this.baseTempoUnit = baseTempoUnit;
      }
    }

    public interface SetCursor {
      void setCursor(LXClip clip, Cursor cursor);
    }

    private LXClip.CursorParameter parameter = null;
    private final Type type;

    private final DiscreteParameter bars;
    private final DiscreteParameter beats;
    private final DiscreteParameter sixteenths;
    private final DiscreteParameter minutes = new DiscreteParameter("Minutes", 0, Integer.MAX_VALUE);
    private final DiscreteParameter seconds = new DiscreteParameter("Seconds", 0, 60);
    private final DiscreteParameter millis = new DiscreteParameter("Millis", 0, 1000);

    private final UITimeField barsField;
    private final UITimeField beatsField;
    private final UITimeField sixteenthsField;
    private final UITimeField minutesField;
    private final UITimeField secondsField;
    private final UITimeField millisField;

    /**
     * Kept in a field so that setParameter removes the same listener reference it added.
     */
    private final LXParameterListener listener = this::onCursorChanged;

    private final List<UITimeField> fields = new ArrayList<>();

    private Cursor.TimeBase timeBase = Cursor.TimeBase.TEMPO;

    private final SetCursor setCursor;

    public UICursorBox(UI ui, float w, float h, Type type, SetCursor setCursor) {
      this(ui, w, h, type, setCursor, null);
    }

    public UICursorBox(UI ui, float w, float h, Type type, SetCursor setCursor, LXClip.CursorParameter parameter) {
      super(0, 0, w, h);

      this.ui = ui;

      setBorderColor(ui.theme.controlBorderColor);
      setBackgroundColor(ui.theme.controlBackgroundColor);
      setLayout(Layout.HORIZONTAL);
      setArrowKeyFocus(ArrowKeyFocus.HORIZONTAL);
      setChildSpacing(FIELD_SPACING);

      this.type = type;
      // The lowest allowed value equals the display offset, so a POSITION field cannot go below 1.
      this.bars = new DiscreteParameter("Bars", type.baseTempoUnit, Integer.MAX_VALUE);
      this.beats = new DiscreteParameter("Beats", type.baseTempoUnit, Integer.MAX_VALUE);
      this.sixteenths = new DiscreteParameter("Sixteenths", type.baseTempoUnit, Integer.MAX_VALUE);
      this.setCursor = setCursor;

      // The first field of each time base gets a nudge of 1, making bars and minutes 23 wide and
      // the others 22.
      addChildren(
        this.barsField = timeField(Cursor.TimeBase.TEMPO, this.bars, 1),
        this.beatsField = timeField(Cursor.TimeBase.TEMPO, this.beats),
        this.sixteenthsField = timeField(Cursor.TimeBase.TEMPO, this.sixteenths),
        this.minutesField = timeField(Cursor.TimeBase.ABSOLUTE, this.minutes, 1),
        this.secondsField = timeField(Cursor.TimeBase.ABSOLUTE, this.seconds),
        this.millisField = timeField(Cursor.TimeBase.ABSOLUTE, this.millis)
      );

      // Binding happens before the field listeners below are attached, so values written into the
      // fields at this point don't reach the setCursor callbacks.
      setParameter(parameter);

      addListener(this.bars, this::onTempoParameterChanged);
      addListener(this.beats, this::onTempoParameterChanged);
      addListener(this.sixteenths, this::onTempoParameterChanged);
      addListener(this.minutes, this::onAbsoluteParameterChanged);
      addListener(this.seconds, this::onAbsoluteParameterChanged);
      addListener(this.millis, this::onAbsoluteParameterChanged);
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      super.onDraw(ui, vg);
      // The separators sit at x 23 and 48, the gaps after the 23-wide first field and the 22-wide
      // second field (26 + 22 = 48).
      float y = height/2.f+1;
      vg.fontFace(ui.theme.getControlFont());
      vg.textAlign(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
      vg.fillColor(ui.theme.controlTextColor);
      vg.beginPath();
      vg.text(23, y, (this.timeBase == Cursor.TimeBase.ABSOLUTE) ? ":" : ".");
      vg.text(48, y, ".");
      vg.fill();
    }

    private void setTimeBase(Cursor.TimeBase timeBase) {
      this.timeBase = timeBase;
      // Passing null hides every field, since each field has a non-null time base.
      this.fields.forEach(field -> field.setVisible(field.timeBase == timeBase));
    }

    private UITimeField timeField(Cursor.TimeBase timeBase, DiscreteParameter dp) {
      return timeField(timeBase, dp, 0);
    }

    private UITimeField timeField(Cursor.TimeBase timeBase, DiscreteParameter dp, int nudge) {
      return new UITimeField(FIELD_WIDTH + nudge, height, timeBase, dp);
    }

    private class UITimeField extends UIIntegerBox {

      private final Cursor.TimeBase timeBase;

      private UITimeField(float width, float height, Cursor.TimeBase timeBase, DiscreteParameter dp) {
        super(width, height, dp);
        this.timeBase = timeBase;
        setBorder(false);
        setBackground(false);
        setFocusCorners(false);
        setFocusBackgroundColor(ui.theme.controlDisabledColor);
        setTextAlignment(VGraphics.Align.RIGHT, VGraphics.Align.MIDDLE);
        setVisible(false);
        fields.add(this);
      }

      /**
       * Writes both the displayed value and the field's own backing parameter.
       */
      private void syncValue(int value) {
        // Visibly update the control
        setValue(value, false);
        if (this.parameter != null) {
          // Update the underlying parameter as well
          this.parameter.setValue(value, false);
        }
      }

      @Override
      public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
        // Outside editing, left and right are returned unconsumed, so the box's horizontal
        // arrow-key focus can move between fields.
        if (!this.editing && ((keyCode == KeyEvent.VK_LEFT) || (keyCode == KeyEvent.VK_RIGHT))) {
          return;
        }
        // While editing, typing '.', ':' or ',' jumps to the next field and starts editing it, so
        // a value can be typed in one go across all three fields.
        if (this.editing && ((keyChar == '.') || (keyChar == ':') || (keyChar == ','))) {
          keyEvent.consume();
          if (getNextSibling(true) instanceof UIIntegerBox box) {
            box.focus(keyEvent);
            box.edit();
          }
        } else {
          super.onKeyPressed(keyEvent, keyChar, keyCode);
        }
      }

    }

    /**
     * Moves the listener from the old cursor parameter to the new one. Fields are enabled only
     * while a parameter is bound.
     */
    public UICursorBox setParameter(LXClip.CursorParameter parameter) {
      if (this.parameter != null) {
        this.parameter.removeListener(this.listener);
      }
      this.parameter = parameter;
      if (this.parameter != null) {
        this.parameter.addListener(this.listener, true);
        setEnabled(true);
      } else {
        setEnabled(false);
      }
      return this;
    }

    private void setEnabled(boolean enabled) {
      this.fields.forEach(field -> field.setEnabled(enabled));
    }

    private void onCursorChanged(LXParameter parameter) {
      // Reads the bound parameter's cursor rather than the argument, and refreshes both field sets
      // so a later time base switch shows current values.
      Cursor c = this.parameter.cursor;
      _syncTempoParameters(c);
      _syncAbsoluteParameters(c);
    }

    private void _syncAbsoluteParameters(Cursor c) {
      // For example, 83500 ms gives millis 500, seconds 23 and minutes 1.
      double ms = c.getMillis();
      this.millisField.syncValue((int) (ms % 1000f));
      this.secondsField.syncValue((int) ((ms / 1000.) % 60));
      this.minutesField.syncValue((int) (ms / 60000.));
    }

    private void _syncTempoParameters(Cursor c) {
      // Beat count 9 with 4 beats per bar gives 2 bars and 1 beat. A POSITION box adds 1 to each
      // and shows 3.2, and a beat basis of 0.5 gives 2 sixteenths, shown as 3.
      int beatCount = c.getBeatCount();
      int beatsPerBar = this.ui.lx.engine.tempo.beatsPerBar.getValuei();
      int numBars = beatCount / beatsPerBar;
      int numBeats = beatCount % beatsPerBar;
      int numSixteenths = (int) (c.getBeatBasis() / .25f);
      this.sixteenthsField.syncValue(this.type.baseTempoUnit + numSixteenths);
      this.beatsField.syncValue(this.type.baseTempoUnit + numBeats);
      this.barsField.syncValue(this.type.baseTempoUnit + numBars);
    }

    private void onAbsoluteParameterChanged(LXParameter p) {
      if (this.parameter != null) {
        this.setCursor.setCursor(
          this.parameter.clip,
          this.parameter.clip.constructAbsoluteCursor(
            this.minutes.getValue()*60000 +
            this.seconds.getValue()*1000 +
            this.millis.getValue()
          )
        );
        // Resyncs from the parameter's cursor, so the fields show whatever the callback stored
        // rather than the raw input.
        _syncAbsoluteParameters(this.parameter.cursor);
      }
    }

    /**
     * Worked example for POSITION with 4 beats per bar and fields 1.4.6: offsets give 0 bars, 3
     * beats and 5 sixteenths. The 5 sixteenths carry 1 beat and leave 1, making 4 beats, which
     * carry 1 bar and leave 0. The result is beat count 4 with basis 0.25.
     */
    private void onTempoParameterChanged(LXParameter p) {
      if (this.parameter != null) {
        int beatsPerBar = this.ui.lx.engine.tempo.beatsPerBar.getValuei();

        // Minimize to sixteenths in 0-3 range
        int numSixteenths = this.sixteenths.getValuei() - this.type.baseTempoUnit;
        // Lengths use offset 0, so their raw field values are used unchanged.
        int numBeats = this.beats.getValuei() - this.type.baseTempoUnit;
        int numBars = this.bars.getValuei() - this.type.baseTempoUnit;
        if (numSixteenths >= 4) {
          numBeats += numSixteenths / 4;
          numSixteenths = numSixteenths % 4;
        }

        // Minimize to beats with current measure
        if (numBeats >= beatsPerBar) {
          numBars += numBeats / beatsPerBar;
          numBeats = numBeats % beatsPerBar;
        }

        this.setCursor.setCursor(
          this.parameter.clip,
          this.parameter.clip.constructTempoCursor(numBars*beatsPerBar + numBeats, numSixteenths / 4.)
        );

        // On any form of invalid input, may need to resync
        _syncTempoParameters(this.parameter.cursor);
      }
    }

    @Override
    public void dispose() {
      // Unhooks the listener from the clip's cursor parameter before the component goes away.
      setParameter(null);
      super.dispose();
    }

  }

  @Override
  public void onParameterChanged(LXParameter parameter) {
    if (this.clip != null) {
      // The snapshot getters are asked again, and both transition controls are rebound to whatever
      // they now return.
      if (parameter == this.clip.customSnapshotTransition) {
        clipTransitionEnabled.setParameter(clip.snapshot.getSnapshotTransitionEnabledParameter());
        clipTransitionTime.setParameter(clip.snapshot.getSnapshotTransitionTimeParameter());
      } else if (parameter == this.clip.timeBase) {
        setTimeBase(this.clip.timeBase.getEnum());
      } else if (parameter == this.clip.clipView) {
        // Exactly one view is shown, and the selector is told so it can redraw its highlight.
        LXClip.ClipView clipView = this.clip.clipView.getEnum();
        this.automationView.setVisible(clipView == LXClip.ClipView.AUTOMATION);
        this.snapshotView.setVisible(clipView == LXClip.ClipView.SNAPSHOT);
        this.viewSelector.onClipViewChanged(clipView);
      }
    }
  }

  public void setClip(LXClip clip) {
    // Rebinding the same clip is skipped.
    if (this.clip != clip) {
      _setClip(clip);
    }
  }

  private void _setClip(LXClip clip) {
    // Listeners on the previous clip are removed first, so it can no longer drive this panel.
    if (this.clip != null) {
      this.clip.customSnapshotTransition.removeListener(this);
      this.clip.timeBase.removeListener(this);
      this.clip.clipView.removeListener(this);
    }
    this.clip = clip;
    if (this.clip != null) {
      clipTitle.clipName.setParameter(this.clip.label);
      clipTitle.clipName.setEditable(true);

      setParameter(this.clipLoop, this.clip.loop);
      setParameter(this.clipSnapshotEnabled, this.clip.snapshotEnabled);
      this.clipSnapshotRecall.setEnabled(true);
      this.clipSnapshotView.setEnabled(true);
      this.clipSnapshotUpdate.setEnabled(true);
      setParameter(this.clipTransitionEnabled, this.clip.snapshot.getSnapshotTransitionEnabledParameter());
      setParameter(this.clipTransitionTime, this.clip.snapshot.getSnapshotTransitionTimeParameter());
      setParameter(this.clipTransitionMode, this.clip.customSnapshotTransition);

      setParameter(this.clipTimeBase, this.clip.timeBase);
      this.clipAutomationPlay.setEnabled(true);
      setParameter(this.clipAutomationEnabled, this.clip.automationEnabled);
      setParameter(this.loopStart, this.clip.loopStart);
      setParameter(this.loopLength, this.clip.loopLength);
      setParameter(this.playStart, this.clip.playStart);
      setParameter(this.playEnd, this.clip.playEnd);

      // These three listeners are what onParameterChanged handles. They are removed again when the
      // clip changes.
      this.clip.customSnapshotTransition.addListener(this);
      this.clip.timeBase.addListener(this, true);
      this.clip.clipView.addListener(this, true);
    } else {
      clipTitle.clipName.setParameter(null);
      clipTitle.clipName.setEditable(false);
      removeParameter(this.clipLoop);
      removeParameter(this.clipSnapshotEnabled);
      this.clipSnapshotRecall.setEnabled(false);
      this.clipSnapshotView.setEnabled(false);
      this.clipSnapshotUpdate.setEnabled(false);
      removeParameter(this.clipTransitionEnabled);
      removeParameter(this.clipTransitionTime);
      removeParameter(this.clipTransitionMode);

      removeParameter(this.clipTimeBase);
      this.clipAutomationPlay.setEnabled(false);
      removeParameter(this.clipAutomationEnabled);
      removeParameter(this.loopStart);
      removeParameter(this.loopLength);
      removeParameter(this.playStart);
      removeParameter(this.playEnd);
      // With no clip, every cursor field is hidden.
      setTimeBase(null);
    }
    // The whole panel is visible only while a clip is bound.
    setVisible(this.clip != null);
  }

  /**
   * The binding helpers also enable the control and restore normal text colour; the matching
   * removeParameter helpers undo this.
   */
  private void setParameter(UIButton button, EnumParameter<?> parameter) {
    button.setParameter(parameter);
    button.setEnabled(true);
    button.setFontColor(ui.theme.controlTextColor);
  }

  private void setParameter(UIButton button, BooleanParameter parameter) {
    button.setParameter(parameter);
    button.setEnabled(true);
    button.setFontColor(ui.theme.controlTextColor);
  }

  private void setParameter(UIDoubleBox doubleBox, BoundedParameter parameter) {
    doubleBox.setParameter(parameter);
    doubleBox.setEnabled(true);
  }

  private void setParameter(UICursorBox cursorBox, LXClip.CursorParameter parameter) {
    cursorBox.setParameter(parameter);
  }

  private void removeParameter(UIButton button) {
    button.removeParameter();
    button.setEnabled(false);
    // Also clears the active state, so a toggle doesn't stay lit after its parameter is gone.
    button.setActive(false);
    button.setFontColor(ui.theme.controlDisabledTextColor);
  }

  private void removeParameter(UIDoubleBox doubleBox) {
    doubleBox.setParameter(null);
    doubleBox.setEnabled(false);
  }

  private void removeParameter(UICursorBox cursorBox) {
    cursorBox.setParameter(null);
  }

  /**
   * The time base button's label comes from the enum's string form, and its icon offset depends on
   * the time base. Null leaves the button unchanged but still reaches every cursor box.
   */
  private void setTimeBase(Cursor.TimeBase timeBase) {
    if (timeBase != null) {
      this.clipTimeBase.setIconLabel(timeBase.toString());
      switch (timeBase) {
      case ABSOLUTE:
        this.clipTimeBase.setIconOffset(-24, 0);
        break;
      case TEMPO:
        this.clipTimeBase.setIconOffset(-18, 0);
        break;
      }
    }
    this.cursors.forEach(cursor -> cursor.setTimeBase(timeBase));
  }

  @Override
  protected void drawBackground(UI ui, VGraphics vg) {
    drawComponentBackground(ui, vg);
  }

  /**
   * Title strip holding the clip name box. It offers Rename and Delete both as context actions and
   * as a keyboard shortcut for rename.
   */
  private class UIClipTitle extends UI2dContainer implements UIContextActions {

    private final UITextBox clipName;

    public UIClipTitle(UI ui, float x, float y, float w, float h) {
      super(x, y, w, h);
      setBorder(false);
      setBackground(false);
      setMargin(0, 0, 1, 0);

      // The name box starts read-only; _setClip makes it editable once a clip is bound.
      this.clipName = (UITextBox)
        new UITextBox(PADDING, 2, w - 2*PADDING, h - 4)
        .disableImmediateEdit()
        .setEditable(false)
        .setEnableContextActions(false)
        .setBorder(false)
        .setBackgroundColor(ui.theme.deviceSelectionColor)
        .setFocusCorners(false)
        .addToContainer(this);
    }

    @Override
    protected void drawBackground(UI ui, VGraphics vg) {
      float height = getHeight();
      vg.fillColor(ui.theme.deviceSelectionColor);
      vg.beginPath();
      vg.roundedRectVarying(0, 0, width, height, BORDER_ROUNDING, 0, 0, 0);
      vg.fill();

      vg.strokeColor(ui.theme.paneInsetColor);
      vg.beginPath();
      // Draws the divider half a pixel below the strip to line up with the selector below it.
      vg.line(0, height + .5f, width, height + .5f);
      vg.stroke();
    }

    /**
     * Focuses the name box and starts editing, but only while a clip is bound.
     */
    private void rename(Event event) {
      if (clip != null) {
        this.clipName.focus(event);
        this.clipName.edit();
      }
    }

    @Override
    public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
      // Command-R starts renaming; every other key goes to the default handling.
      if (keyEvent.isCommand(KeyEvent.VK_R)) {
        keyEvent.consume();
        rename(keyEvent);
      } else {
        super.onKeyPressed(keyEvent, keyChar, keyCode);
      }
    }

    protected final Action actionRename = new Action("Rename") {
      @Override
      public void onContextAction(UI ui) {
        rename(Event.NONE);
      }
    };

    protected final Action actionDelete = new Action("Delete") {
      @Override
      public void onContextAction(UI ui) {
        if (clip != null) {
          // Removal goes through the engine's command system rather than editing the clip
          // directly.
          getLX().command.perform(new LXCommand.Clip.Remove(clip));
        }
      }
    };

    @Override
    public List<Action> getContextActions() {
      // Builds a new list on each call, holding the two actions in a fixed order.
      List<Action> actions = new ArrayList<Action>();
      actions.add(this.actionRename);
      actions.add(this.actionDelete);
      return actions;
    }
  }

}
