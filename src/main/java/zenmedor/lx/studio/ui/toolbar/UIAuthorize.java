/*
 * Shows an Authorize button in the toolbar while the license is not authorized, and opens a
 * code-entry overlay when it is clicked. The overlay collects a 12-letter code and hands it to
 * License.register. The response callback then updates the overlay's labels and controls depending
 * on whether the server was reachable, the code was accepted, or the attempts have run out.
 * License.remainingAttempts() is checked on edit, before submitting and on every reset, so once it
 * reaches zero the controls are not re-enabled. A successful registration hides this whole toolbar
 * section.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.GLXWindow;
import zenmedor.glx.event.Event;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.Chromatik;
import zenmedor.lx.studio.License;

public class UIAuthorize extends UIToolbarSection {

  private final UI ui;
  /**
   * Built once in the constructor and reused for every showDialog call; it is never added as a
   * child of this section, so dispose handles it separately.
   */
  private final AuthorizeDialog authorizeDialog;

  private class AuthorizeDialog extends UI2dOverlay implements UIFocus {

    private static final int PADDING = 8;

    private final UILabel label;
    private final UI2dContainer sorry;
    private final UITextBox code;
    private final UIButton submit;

    AuthorizeDialog(UI ui) {
      super(ui, 220, 0);
      setBorderRounding(8);
      setLayout(Layout.VERTICAL);
      setChildSpacing(PADDING);
      setPadding(8);
      setFocusCorners(false);

      addChildren(
        this.label = (UILabel) new UILabel(4, 0, getWidth(), 12, "Enter Authorization Code")
        .setPadding(2)
        .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE),

        this.code = (UITextBox) new UITextBox(PADDING, 0, getContentWidth() - 2*PADDING, 20) {
          @Override
          protected void onEditFinished() {
            // Submit is enabled only when attempts remain and the value is exactly 12 characters
            // long. With the valid-character filter below, only ASCII letters can be typed, so an
            // 11-letter entry leaves Submit disabled.
            AuthorizeDialog.this.submit.setEnabled(License.remainingAttempts() > 0 && getValue().length() == 12);
          }
        }.setValidCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
        .setMargin(4, 0, 2, 0),

        this.sorry = UI2dContainer.newVerticalContainer(getWidth(), 0,
          new UILabel(0, 0, getWidth(), 12, "Please send us an email.")
          .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.TOP)
          .setFont(ui.theme.getControlFont()),
          new UILabel(0, 0, getWidth(), 12, "We will figure this out.")
          .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.TOP)
          .setFont(ui.theme.getControlFont())
        ),

        this.submit = (UIButton) new UIButton.Action(8, 0, getContentWidth() - 16, 16, "Submit") {
          public void onClick() {
            submit();
          }
        }
        .setEnabled(false)
        .setFocusCorners(false),

        new UI2dComponent(0, 0, getContentWidth(), 36) {

          // Set on mouse move and cleared on mouse out, so onDraw highlights the text only while
          // the pointer is over it.
          private boolean hover = false;

          @Override
          protected void onDraw(UI ui, VGraphics vg) {
            vg.fillColor(ui.theme.controlBorderColor);
            vg.beginPath();
            vg.rect(PADDING, 0, this.width - 2 * PADDING, 1);
            vg.fill();

            vg.fillColor(this.hover ? ui.theme.controlActiveTextColor : ui.theme.controlTextColor);
            vg.fontFace(ui.theme.getControlFont());
            vg.textAlign(VGraphics.Align.CENTER, VGraphics.Align.BASELINE);
            vg.beginPath();
            vg.text(this.width / 2f, 16, "Need a code?");
            vg.text(this.width / 2f, 32, "https://licensing.example/account");
            vg.fill();
          }

          public String getDescription() {
            return "Register your copy of Chromatik at https://licensing.example/account";
          }

          public void onMouseMoved(MouseEvent mouseEvent, float mx, float my) {
            setMouseCursor(GLXWindow.MouseCursor.HAND);
            this.hover = true;
            redraw();
          }

          public void onMouseOut(MouseEvent mouseEvent) {
            this.hover = false;
            redraw();
          }

          public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
            mouseEvent.consume();
            Chromatik.openDesktop("https://licensing.example/account");
          }
        }
      );

      // The support message stays hidden until the register callback finds that no attempts are
      // left.
      this.sorry.setVisible(false);
    }

    private void submit() {
      // With no attempts left the click does nothing; otherwise the label, button and text box are
      // locked while the request is in flight.
      if (License.remainingAttempts() > 0) {
        this.label.setLabel("Validating...");
        this.submit.setEnabled(false);
        this.submit.setLabel("Please wait...");
        this.code.setEnabled(false).setEditable(false);
        License.register(ui.lx, this.code.getValue(), response -> {
          // Notify listeners that the restricted state may have changed
          ui.lx.engine.restricted.bang();
          ui.lx.engine.output.restricted.bang();

          this.code.setEnabled(true).setEditable(true);
          // An unreachable server keeps the typed code and the current label, and re-enables
          // Submit if attempts remain.
          if (!response.reachable) {
            ui.lx.pushError("Sorry, the license server could not be reached. Check that you are connected to the internet and able to access licensing.example?");
            reset(false, false);
            this.submit.setLabel("Try Again");
          } else if (response.success) {
            this.label.setLabel("Authorization successful.");
            this.submit.setLabel("Thank you!");
            UIAuthorize.this.setVisible(false);
          } else {
            if (response.message != null) {
              this.label.setLabel(response.message);
            } else {
              this.label.setLabel("Sorry, an error occurred.");
            }
            // Checked after the message is set, so running out of attempts overrides any server
            // message and swaps the text box for the support notice.
            if (License.remainingAttempts() == 0) {
              this.label.setLabel("Sorry, this just isn't working!");
              this.code.setVisible(false);
              this.sorry.setVisible(true);
              this.submit.setLabel("support@licensing.example");
            } else {
              // Clears the typed code and leaves Submit disabled until a new valid code is
              // finished.
              reset(false);
              this.submit.setLabel("Try Again");
            }
          }
        });
      }
    }

    private void reset(boolean resetText) {
      reset(resetText, true);
    }

    /**
     * Does nothing once attempts are exhausted, leaving the support state in place. resetText
     * restores the prompt and button label; resetCode either clears the code and disables Submit,
     * or keeps the code and enables Submit.
     */
    private void reset(boolean resetText, boolean resetCode) {
      if (License.remainingAttempts() > 0) {
        if (resetText) {
          this.label.setLabel("Enter Authorization Code");
          this.submit.setLabel("Submit");
        }
        if (resetCode) {
          this.code.setValue("");
          this.submit.setEnabled(false);
        } else {
          this.submit.setEnabled(true);
        }
      }
    }
  }

  public UIAuthorize(UI ui) {
    super(ui, 0);
    setBackground(false);
    this.ui = ui;
    this.authorizeDialog = new AuthorizeDialog(ui);

    new UIButton.Action(0, 2, 64, 18, "Authorize") {
      public void onClick() {
        showDialog();
      }
    }
    .setActiveColor(ui.theme.attentionColor)
    .setInactiveColor(ui.theme.attentionColor)
    .addToContainer(this);

    // Visibility is set from the license at construction; a successful registration in the dialog
    // hides the section later.
    setVisible(!License.get().isAuthorized());
  }

  @Override
  public void dispose() {
    // The dialog is not a child of this section, so it is removed from the context overlay and
    // disposed explicitly before the section itself.
    this.ui.clearContextOverlay(this.authorizeDialog);
    this.authorizeDialog.dispose();
    super.dispose();
  }


  public void showDialog() {
    // Restores the prompt, clears any earlier code and disables Submit each time the dialog opens,
    // provided attempts remain.
    this.authorizeDialog.reset(true);
    // Centers the dialog horizontally at a fixed 72 from the top: in a 1000-wide UI the 220-wide
    // dialog sits at x = 0.5 * (1000 - 220) = 390.
    this.authorizeDialog.setPosition(.5f * (this.ui.getWidth() - this.authorizeDialog.getWidth()), 72);
    this.ui.showContextOverlay(this.authorizeDialog);
    this.authorizeDialog.code.focus(Event.NONE);
  }

}
