/*
 * Builds a fixed 400 by 600 credits panel as a vertical stack of one-line labels. Headings use the
 * default label font and body lines use the theme's control font, with empty spacers separating
 * each group. Every helper appends to this container, so the call order in the constructor is the
 * display order.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;

public class UICredits extends UI2dContainer {

  /**
   * Used both as the container padding and as the labels' left offset and side inset, so each
   * label is 400 - 2 * 10 = 380 wide.
   */
  private final static int PADDING = 10;

  private final UI ui;

  public UICredits(UI ui) {
    super(0, 0, 400, 600);
    this.ui = ui;
    setLayout(UI2dContainer.Layout.VERTICAL);
    setChildSpacing(2);
    setBackgroundColor(ui.theme.contextBackgroundColor);
    setBorderColor(ui.theme.controlTextColor);
    setBorderRounding(4);
    setPadding(PADDING);

    bold("Chromatik · 1.2.1");
    normal("Copyright © 2010-2025 Example Studio Co.");
    normal("Designed + Developed by Alex R. Morgan");
    normal("Special thanks to Jamie T. Rivers");

    spacer();
    normal("Chromatik makes use of the following open source components.");

    spacer();

    bold("Inter - typeface.example/inter/");
    normal("Copyright © 2016-2023 The Inter Project Authors");

    spacer();
    bold("LWJGL 3 — lwjgl.org");
    normal("Copyright © 2012- Lightweight Java Game Library");
    normal("Maintained by Chris Doe");

    spacer();
    bold("GLFW — www.glfw.org");
    normal("Copyright © 2002-2006 Sam Lee");
    normal("Copyright © 2006-2019 Robin Park");

    spacer();
    bold("BGFX - github.com/tquinn/bgfx");
    normal("Copyright © 2010- Taylor Quinn");

    spacer();
    bold("NanoVG - github.com/jblake/nanovg");
    normal("Copyright © 2013 Jordan Blake");

    spacer();
    bold("GSON - github.com/google/gson");
    normal("Copyright © 2008 Google Inc.");

    spacer();
    bold("CoreMidi4J - github.com/caseystone/CoreMidi4J");
    normal("Copyright © 2015-2016 Casey Stone, Drew Hale");

    spacer();
    bold("STB - github.com/mfields/stb");
    normal("Copyright © 2017 Morgan Fields / Public Domain");

    spacer();
    bold("tinyfiledialogs - https://sourceforge.net/projects/tinyfiledialogs/");
    normal("Copyright © 2014-2024 Pat Kim");

    spacer();
    bold("assimp - github.com/assimp");
    normal("Copyright © 2006-2021, assimp team");

    spacer();
    bold("JOML - github.com/JOML-CI/JOML");
    normal("Copyright © 2015-2024 JOML");

    spacer();
    bold("JmDNS - github.com/jmdns/jmdns");
    normal("Copyright © 2003- Lee Brooks, Dana Cruz, Kim Ellis");
  }

  /**
   * An empty 8-high component; with the 2-pixel child spacing on each side it opens a 12-pixel gap
   * between groups.
   */
  private void spacer() {
    new UI2dComponent(0, 0, 0, 8) {}.addToContainer(this);
  }

  /**
   * Differs from normal only in keeping the label's default font instead of switching to the
   * control font.
   */
  private void bold(String label) {
    new UILabel(PADDING, 0, this.width-2*PADDING, 12)
    .setLabel(label)
    .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
    .addToContainer(this);
  }

  private void normal(String label) {
    new UILabel(PADDING, 0, this.width-2*PADDING, 12)
    .setLabel(label)
    .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
    .setFont(this.ui.theme.getControlFont())
    .addToContainer(this);
  }

}
