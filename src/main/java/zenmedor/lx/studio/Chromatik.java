package zenmedor.lx.studio;

import zenmedor.glx.GLXWindow;

import java.io.IOException;

/**
 * The Chromatik studio application and its program start.
 */
public class Chromatik extends LXStudio {

  public Chromatik(GLXWindow window, Flags flags) throws IOException {
    super(window, flags);
  }

  /**
   * Plugins only run when the license allows it.
   */
  @Override
  protected boolean canRunPlugins() {
    // The current license is read on every call, so a license change applies to the next check.
    return License.get().canRunPlugins();
  }

  /**
   * License flags are handled first and end the program. Otherwise the license file is loaded,
   * the studio is built in a window and the window loop runs until it is stopped.
   */
  public static void main(String[] args) throws Exception {
    // A true result means a license flag in the arguments was handled, so the program ends here
    // without opening a window.
    if (License.licenseCLI(args)) {
      return;
    }
    License.everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co();
    log("Starting " + APP_NAME + " " + VERSION);
    GLXWindow window = new GLXWindow();
    // The instance is not kept; building it in the window is enough, and it must exist before the
    // window loop starts.
    new Chromatik(window, new Flags());
    window.run();
  }
}
