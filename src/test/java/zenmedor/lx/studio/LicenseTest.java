/*
 * Checks licence handling when no valid licence can exist. Command-line flags are run through
 * `Chromatik.main`, with stdout and stderr captured separately. Licence files are written into the
 * test home and deleted after each test. A full startup runs on its own thread until it is
 * interrupted. The toolbar's authorize dialog, the restrictions banner and plugin loading are
 * checked in a built studio. In each case the licence stays unauthorized and no authorization
 * attempt is used up.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.jar.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.studio.ui.*;

// Runs unlicensed: no key, certificate or valid licence exists; every licence file here is invalid
class LicenseTest {

  /**
   * Every test that writes this file relies on `removeLicenceFile` deleting it afterwards, so one
   * test's file never affects the next.
   */
  static final Path LICENSE = TestStudio.HOME.resolve("Chromatik/.license");

  /**
   * Unlike Runnable, `run` here may throw checked exceptions, which lets `capture` wrap calls such
   * as `Chromatik.main` and `Thread.join`.
   */
  interface Job { void run() throws Exception; }

  // stdout and stderr of a job
  static String[] capture(Job job) throws Exception {
    PrintStream out = System.out, err = System.err;
    // Separate buffers keep the two streams apart: index 0 of the result is stdout and index 1 is
    // stderr.
    ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
    System.setOut(new PrintStream(o, true));
    System.setErr(new PrintStream(e, true));
    try {
      job.run();
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return new String[] { o.toString(), e.toString() };
  }

  static String[] main(String... args) throws Exception {
    // Any "Starting" line would mean the flag did not stop `main` before the studio launched.
    String[] log = capture(() -> Chromatik.main(args));
    assertFalse(log[0].contains("Starting"), "a licence flag ends the program");
    return log;
  }

  static void write(String content) throws IOException {
    Files.createDirectories(LICENSE.getParent());
    Files.writeString(LICENSE, content);
  }

  @AfterEach
  void removeLicenceFile() throws IOException {
    Files.deleteIfExists(LICENSE);
  }

  @Test
  void showMachineIdPrintsTheSameHashedIdOnEveryRun() throws Exception {
    String id = main("--show-machine-id")[0];
    // The id is "nux-" followed by 43 base64 characters, one '=' and a line break, which is the
    // base64 length for 32 bytes. The second run must print exactly the same id.
    assertTrue(id.matches("nux-[A-Za-z0-9+/]{43}=\\R"), id);
    assertEquals(id, main("--show-machine-id")[0]);
  }

  @Test
  void showLicenseLogsWhyEachInvalidFileIsRejectedAndStaysNone() throws Exception {
    String[] none = main("--show-license");
    assertTrue(none[0].contains("No Chromatik license present") && none[0].contains("License type: None"));

    String id = License.getMachineId();
    // Each row pairs a licence file's text with the reason expected on stderr. Every row must
    // still report type None and leave the licence unauthorized.
    String[][] rows = {
      { file("1.0.0", id, null).replace("sig=AAAA\n", ""), "Field missing in license data: sig" },
      { file("2.0.0", id, null), "License unsupported, version 2.0.0 not supported" },
      // A version is matched by prefix, so this one gets as far as the machine check
      { file("1.0.0-rc", "nux-other", null), "License file does not match machine" },
      { file("1.0.0", null, null), "License file does not match machine" },
      { file("1.0.0", id, "1000"), "License file has expired" },
      { file("1.0.0", id, "soon"), "License file contains invalid expires value: soon" },
      { file("1.0.0", id, "99999999999"), "License file contains invalid expires value: 99999999999" },
      // No certificate ships, so no signature can verify
      { file("1.0.0", id, "2000000000"), "Unexpected error verifying license contents" },
    };
    for (String[] row : rows) {
      write(row[0]);
      String[] log = main("--show-license");
      assertTrue(log[1].contains(row[1]), row[1] + " in " + log[1]);
      assertTrue(log[0].startsWith("License type: None"), log[0]);
      assertFalse(License.get().isAuthorized());
    }
  }

  /**
   * Builds key=value lines. The machine and expires lines are added only when their argument is
   * non-null, so rows can test files that lack them.
   */
  static String file(String version, String machine, String expires) {
    return "name=A\nemail=a@example.com\nversion=" + version + "\ntype=PRO\ndate=2025\npackages=\nsig=AAAA\n"
      + ((machine != null) ? "machine=" + machine + "\n" : "") + ((expires != null) ? "expires=" + expires + "\n" : "");
  }

  @Test
  void authorizeFlagsCheckTheCodeAndTryTheUnreachableServerWithoutUsingAnAttempt() throws Exception {
    // All three inputs fail the length check before any network use: 3 characters, no code at all,
    // and 13 characters.
    for (String[] args : new String[][] { { "--authorize", "abc" }, { "--authorize" }, { "--reauthorize", "abcdefghijklm" } }) {
      assertTrue(main(args)[1].contains("Authorization code must be 12 characters long"));
    }
    // A 12-character code gets as far as the unreachable server; the failure must leave the
    // remaining attempts at 3.
    String err = main("--authorize", "abcdefghijkl")[1];
    assertTrue(err.contains("Couldn't reach license server") && err.contains("Authorization failed"), err);
    assertEquals(3, License.remainingAttempts());

    // Any existing licence file makes --authorize stop without contacting the server.
    // --reauthorize still tries, and its failure leaves the file's content untouched.
    write("present");
    err = main("--authorize", "abcdefghijkl")[1];
    assertTrue(err.contains("Machine already licensed, use --reauthorize to update/replace license"), err);
    assertFalse(err.contains("Couldn't reach"));
    err = main("--reauthorize", "abcdefghijkl")[1];
    assertTrue(err.contains("Couldn't reach license server") && err.contains("Authorization failed"), err);
    assertEquals("present", Files.readString(LICENSE));
    assertEquals(3, License.remainingAttempts());
  }

  @Test
  void startWithoutFlagsLoadsTheLicenceFileAndRunsTheStudio() throws Exception {
    Throwable[] end = { null };
    // `main` does not return while the studio runs, so it gets its own thread, and any throwable
    // it ends with is kept in `end` for checking.
    Thread program = new Thread(() -> {
      try {
        Chromatik.main(new String[0]);
      } catch (Throwable x) {
        end[0] = x;
      }
    });
    String[] log = capture(() -> {
      program.start();
      // Sleeping between frames means the studio is built and its window loop runs
      for (long t = System.currentTimeMillis(); program.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < t + 10000;) {
        Thread.sleep(5);
      }
      Thread.sleep(100);
      // The interrupt must end `main` with an InterruptedException, and stderr must stay empty
      // through the whole run.
      program.interrupt();
      program.join(5000);
    });
    assertInstanceOf(InterruptedException.class, end[0]);
    assertTrue(log[0].contains("No Chromatik license present, features will be limited.\n[LX] Starting Chromatik 1.2.1"), log[0]);
    assertEquals("", log[1]);
  }

  @Test
  void authorizeDialogTakesTwelveLettersAndKeepsTheCodeWhenTheServerIsUnreachable() throws Exception {
    Chromatik lx = TestStudio.build();
    UI2dContainer section = TestStudio.main(lx).toolbar.authorize;
    assertTrue(section.isVisible());
    lx.ui.click(section.getChildren().get(0));
    var children = ((UI2dContainer) lx.ui.getContextOverlay()).getChildren();
    UILabel label = (UILabel) children.get(0);
    UITextBox code = (UITextBox) children.get(1);
    // The overlay's children are used by position: label 0, text box 1, submit 3, and the account
    // link 4.
    UIButton submit = (UIButton) children.get(3);
    assertFalse(submit.isEnabled());
    // Eleven letters, thirteen letters, and ten letters plus a digit all leave submit disabled.
    for (String text : new String[] { "abcdefghijk", "abcdefghijklm", "abcdef1ghij" }) {
      ToolbarTest.type(lx, text);
      assertFalse(submit.isEnabled(), text);
    }
    // The digit is dropped, leaving exactly twelve letters, which enables submit.
    ToolbarTest.type(lx, "abcdef1ghijkl");
    assertEquals("abcdefghijkl", code.getValue());
    assertTrue(submit.isEnabled());

    // Engine restrictions add 1 and output restrictions add 10, so a total of 11 means each fired
    // exactly once.
    int[] bangs = { 0 };
    lx.engine.restricted.addListener(p -> bangs[0] += 1);
    lx.engine.output.restricted.addListener(p -> bangs[0] += 10);
    lx.ui.click(submit);
    assertEquals("Validating...", label.getLabel());
    assertFalse(submit.isEnabled());
    // The answer comes back through an engine task, run by the next frame
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getName().equals("License Attempt Thread")) {
        t.join(10000);
      }
    }
    assertEquals(0, bangs[0]);
    lx.window.frame(16);
    assertEquals(11, bangs[0]);
    assertTrue(lx.ui.errorMessage.getString().contains("license server could not be reached"));
    assertEquals("abcdefghijkl", code.getValue());
    assertEquals("Try Again", submit.getLabel());
    assertTrue(submit.isEnabled());
    assertEquals(3, License.remainingAttempts());

    // In the test the link button prints the page it would open instead of launching a browser.
    String out = capture(() -> lx.ui.click(children.get(4)))[0];
    assertTrue(out.contains("Open URL in desktop browser: https://licensing.example/account"), out);
  }

  @Test
  void restrictionsBannerSaysWhatIsRestrictedAndIsRefreshed() {
    Chromatik lx = TestStudio.build();
    UIRestrictions banner = (UIRestrictions) lx.ui.getLayers().stream().filter(l -> l instanceof UIRestrictions).findFirst().get();
    UILabel text = (UILabel) banner.getChildren().get(0);
    String says = "None license: project saving disabled, plugins disabled, network output disabled";
    assertEquals(says, text.getLabel());
    assertTrue(banner.isVisible());
    banner.setVisible(false);
    // A bang on `restricted` makes the hidden banner visible again, and `License.changed` rewrites
    // the label text that was cleared.
    lx.engine.restricted.bang();
    assertTrue(banner.isVisible());
    text.setLabel("");
    License.changed.bang();
    assertEquals(says, text.getLabel());
  }

  /**
   * Public with a no-argument constructor, so it could be instantiated. `built` records whether
   * that constructor ever ran.
   */
  public static class Probe implements LXStudio.Plugin {
    static boolean built;
    public Probe() { built = true; }
    public void initializeUI(LXStudio lx, LXStudio.UI ui) {}
    public void onUIReady(LXStudio lx, LXStudio.UI ui) {}
  }

  @Test
  void unlicensedStudioRunsNoPlugin() throws Exception {
    Path jar = TestStudio.HOME.resolve("Chromatik/Packages/probe.jar");
    Files.createDirectories(jar.getParent());
    // Packs `Probe`'s compiled class into a jar in the packages folder, so the registry discovers
    // it as a plugin.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
         InputStream in = Probe.class.getResourceAsStream("LicenseTest$Probe.class")) {
      out.putNextEntry(new JarEntry("zenmedor/lx/studio/LicenseTest$Probe.class"));
      in.transferTo(out);
    }
    try {
      Chromatik lx = TestStudio.build();
      // The plugin is registered by class but has no instance, and its constructor never ran. The
      // finally block deletes the jar even when an assertion fails.
      assertEquals(Probe.class, lx.registry.plugins.get(0).clazz);
      assertNull(lx.registry.plugins.get(0).getInstance());
      assertFalse(Probe.built);
    } finally {
      Files.delete(jar);
    }
  }
}
