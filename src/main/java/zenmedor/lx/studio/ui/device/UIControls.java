/*
 * Mixin of default methods that build standard device-panel controls. These are columns of stacked
 * components, separator lines, and knobs, sliders, boxes, menus and buttons bound to parameters.
 * Most controls default to COLUMN_WIDTH wide and 16 px tall, so controls in one column line up;
 * the width overloads exist for the cases that differ.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIKnob;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UISlider;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public interface UIControls {

  public static final float COLUMN_WIDTH = 48;

  default UI2dContainer addColumn(UI2dContainer uiDevice, UI2dComponent... components) {
    return addColumn(uiDevice, COLUMN_WIDTH, null, components);
  }

  default UI2dContainer addColumn(UI2dContainer uiDevice, String label, UI2dComponent... components) {
    return addColumn(uiDevice, COLUMN_WIDTH, label, components);
  }

  default UI2dContainer addColumn(UI2dContainer uiDevice, float width, UI2dComponent... components) {
    return addColumn(uiDevice, width, null, components);
  }

  /**
   * Builds a vertical column with 2 px spacing, puts the optional label on top and then the
   * components in the order given, and adds the column to the device. The column is returned so
   * callers can still adjust it, for example its child spacing.
   */
  default UI2dContainer addColumn(UI2dContainer uiDevice, float width, String label, UI2dComponent... components) {
    UI2dContainer column = UI2dContainer.newVerticalContainer(width, 2);
    if (label != null) {
      new UILabel(width, label).addToContainer(column);
    }
    column.addChildren(components);
    column.addToContainer(uiDevice);
    return column;
  }

  default UI2dComponent addVerticalBreak(UI ui, UI2dContainer uiDevice) {
    // A 1 px wide line as tall as the device's current content, and never less than 1 px, so
    // calling it before any content exists still yields a visible line.
    return new UI2dComponent(0, 0, 1, Math.max(1, uiDevice.getContentHeight())) {}
      .setBackgroundColor(ui.theme.controlBorderColor)
      .addToContainer(uiDevice);
  }

  default UI2dComponent horizontalBreak(UI ui, float width) {
    // Unlike addVerticalBreak, this line is not added anywhere; the caller must place it.
    return new UI2dComponent(0, 0, width, 1) {}.setBackgroundColor(ui.theme.controlBorderColor);
  }

  default UIKnob newKnob(LXListenableNormalizedParameter parameter) {
    return newKnob(parameter, 0);
  }

  default UIKnob newKnob(LXListenableNormalizedParameter parameter, float y) {
    return new UIKnob(0, y, parameter);
  }

  default UIDoubleBox newDoubleBox(LXListenableNormalizedParameter parameter) {
    return new UIDoubleBox(0, 0, COLUMN_WIDTH, 16, parameter);
  }

  default UIDropMenu newDropMenu(DiscreteParameter parameter) {
    return newDropMenu(parameter, COLUMN_WIDTH);
  }

  default UIDropMenu newDropMenu(DiscreteParameter parameter, float width) {
    return new UIDropMenu(0, 0, width, 16, parameter);
  }

  default UIButton newEnumBox(DiscreteParameter parameter) {
    // Same button class as newButton, but bound to a DiscreteParameter instead of a
    // BooleanParameter.
    return new UIButton(0, 0, COLUMN_WIDTH, 16, parameter);
  }

  default UIButton newButton(BooleanParameter parameter) {
    return new UIButton(0, 0, COLUMN_WIDTH, 16, parameter);
  }

  default UISlider newHorizontalSlider(LXListenableNormalizedParameter parameter) {
    return newHorizontalSlider(parameter, COLUMN_WIDTH);
  }

  default UISlider newHorizontalSlider(LXListenableNormalizedParameter parameter, float width) {
    return new UISlider(0, 0, width, 16, parameter);
  }

  default UILabel controlLabel(UI ui, String label) {
    return controlLabel(ui, label, COLUMN_WIDTH);
  }

  default UILabel controlLabel(UI ui, String label, float width) {
    // Uses the theme's control font and control text colour, so captions match across panels.
    return (UILabel) new UILabel(width, label).setFont(ui.theme.getControlFont()).setFontColor(ui.theme.controlTextColor);
  }
}
