/*
 * Holds the active license and the limits and permissions that follow from its type, and loads,
 * verifies and obtains licenses. The public loader reads the local license file and hands its text
 * to the private verifier. The verifier parses key=value lines, checks the version, the machine id
 * and the expiry, rebuilds the signed text and checks its RSA signature against a bundled
 * self-signed certificate. Only on success does it replace the shared static license and bang
 * changed. Registration pings the license server, sends a code with the hashed machine id, runs
 * the returned text through the same verifier and saves it locally, backing up any earlier file;
 * the command-line entry point shows the license or machine id or authorizes directly.
 */
package zenmedor.lx.studio;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import zenmedor.glx.GLXUtils;
import zenmedor.lx.LX;
import zenmedor.lx.parameter.MutableParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.lwjgl.system.Platform;

public class License {

  /**
   * Exact length an authorization code must have; the command-line path rejects any other length
   * before contacting the server.
   */
  public static final int AUTHORIZATION_CODE_LENGTH = 12;

  /**
   * Shared unlicensed default with no name, email, version or date and an empty package list; it
   * is the value of license until a verification succeeds.
   */
  private static final License NO_LICENSE = new License(Type.NONE, null, null, null, null, new String[] {});
  /**
   * Replaced only after a license verifies, so a later failed load or registration leaves the
   * previously accepted license in place.
   */
  private static License license = NO_LICENSE;

  public static License get() {
    return license;
  }

  public enum Type {
    NONE("None"),
    FREE("Free"),
    LITE("Lite"),
    BASIC("Basic"),
    PRO("Pro"),
    ELITE("Elite"),
    DEV("Dev");

    public final String label;

    private Type(String label) {
      this.label = label;
    }

    @Override
    public String toString() {
      return this.label;
    }
  }

  public final Type type;

  public final String name;
  public final String email;
  public final String version;
  public final String date;
  public final List<String> packages;

  /**
   * Arrays.asList wraps the given array in a list, and the unmodifiable wrapper stops callers from
   * changing packages through this object.
   */
  private License(Type type, String name, String email, String version, String date, String[] packages) {
    this.type = type;
    this.name = name;
    this.email = email;
    this.version = version;
    this.date = date;
    this.packages = Collections.unmodifiableList(Arrays.asList(packages));
  }

  public boolean isAuthorized() {
    return this.type != Type.NONE;
  }

  // -1 means no limit
  public int getMaxRenderPoints() {
    // FREE, LITE and BASIC have no case here and fall to the default, so they share the 20000
    // limit with NONE, while PRO gets 50000.
    switch (this.type) {
    case PRO:
      return 50000;
    case ELITE:
      return -1;
    case DEV:
      return -1;
    case NONE:
    default:
      return 20000;
    }
  }

  // -1 means no limit
  public int getMaxOutputPoints() {
    // Unlike render points, NONE gets 0 output points here, so an unlicensed setup can output
    // nothing; DEV is capped at 1000, the same as FREE.
    switch (this.type) {
    case FREE:
      return 1000;
    case LITE:
      return 5000;
    case BASIC:
      return 20000;
    case PRO:
      return 50000;
    case ELITE:
      return -1;
    case DEV:
      return 1000;
    case NONE:
    default:
      return 0;
    }
  }

  public boolean hasPackage(String pkg) {
    return this.packages.contains(pkg);
  }

  public boolean canSave() {
    // Every type except NONE returns true, so for the current enum values this matches
    // isAuthorized.
    switch (this.type) {
    case FREE:
    case LITE:
    case BASIC:
    case PRO:
    case ELITE:
    case DEV:
      return true;
    case NONE:
    default:
      return false;
    }
  }

  public boolean canRunPlugins() {
    switch (this.type) {
    case FREE:
    case LITE:
    case BASIC:
    case PRO:
    case ELITE:
    case DEV:
      return true;
    case NONE:
    default:
      return false;
    }
  }

  /**
   * Banged each time a license verifies, either when the local file is loaded or after a
   * successful registration.
   */
  public static MutableParameter changed = new MutableParameter("Changed");

  // Compute and return a machine id for this machine, used to lock licenses to a machine.
  // The raw hardware id is never exposed, only a salted hash of it.
  private static String machineId = null;
  private static final String MACHINE_ID_SALT = "MACHINE_ID_SALT_PLACEHOLDER";
  public static String getMachineId() {
    // Only a successful hash is cached; if no raw id could be found, the field stays null and the
    // next call tries again.
    if (machineId != null) {
      return machineId;
    }
    String rawMachineId = null;
    String prefix = "";
    // Each platform sets a short prefix that is kept in plain text ahead of the hash. Any platform
    // not listed leaves the raw id null, so the method returns null.
    switch (Platform.get()) {
    case LINUX:
    case FREEBSD:
      try {
        prefix = "nux";
        rawMachineId = Files.readString(Paths.get("/etc/machine-id")).trim().replace("\n", "");
      } catch (IOException iox) {
        Chromatik.error(iox, "Could not read Linux machine id: " + iox.getMessage());
      }
      break;
    case MACOSX:
      prefix = "mac";
      try {
        Process p = Runtime.getRuntime().exec(new String [] { "system_profiler", "SPHardwareDataType" });
        try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
          String line;
          // Reads the whole output instead of stopping at the first match, so the last line
          // holding the serial label wins.
          while ((line = input.readLine()) != null) {
            if (line.indexOf("Serial Number (system)") != -1) {
              rawMachineId = line.substring(line.indexOf(':') + 1).trim();
            }
          }
        }
      } catch (Exception x) {
        Chromatik.error(x, "Could not determine Mac serial number: " + x.getMessage());
      }
      break;
    case WINDOWS:
      prefix = "win";
      rawMachineId = getWindowsMachineIdPowershell();
      if (rawMachineId == null) {
        rawMachineId = getWindowsMachineIdWMIC();
      }
      break;
    }
    // The result is the prefix, a dash and the Base64 of the SHA-256 of raw id plus salt. A
    // SHA-256 digest is 32 bytes, so the encoded part is always 44 characters.
    if (rawMachineId != null) {
      try {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((rawMachineId + MACHINE_ID_SALT).getBytes(StandardCharsets.UTF_8));
        machineId = prefix + "-" + Base64.getEncoder().encodeToString(hash);
      } catch (NoSuchAlgorithmException nsax) {
        Chromatik.error(nsax, "Could not hash machine id: " + nsax.getMessage());
      }
    }
    return machineId;
  }

  /**
   * Runs PowerShell and takes only the first output line, trimmed, as the serial; null means it
   * failed and the caller falls back to WMIC.
   */
  private static String getWindowsMachineIdPowershell() {
    try {
      Process p = Runtime.getRuntime().exec(new String [] { "powershell", "-Command", "\"(Get-CimInstance -ClassName Win32_BIOS).SerialNumber\"" });
      try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        String line = input.readLine();
        if (line != null) {
          return line.trim();
        }
      }
    } catch (Exception x) {
      Chromatik.error(x, "Could not determine Windows serial number with powershell: " + x.getMessage());
    }
    return null;
  }

  /**
   * WMIC prints a header line followed by the value, so the first line that is not the header,
   * after trimming, is returned.
   */
  private static String getWindowsMachineIdWMIC() {
    try {
      Process p = Runtime.getRuntime().exec(new String [] { "wmic", "bios", "get", "serialnumber" });
      try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        String line;
        while ((line = input.readLine()) != null) {
          if (!"SerialNumber".equals(line.trim())) {
            return line.trim();
          }
        }
      }
    } catch (Exception x) {
      Chromatik.error(x, "Could not determine Windows serial number with WMIC: " + x.getMessage());
    }
    return null;
  }

  /**
   * Loads the bundled PEM certificate and checks that it was signed by its own public key, so the
   * key used for license signatures comes from a certificate that validates itself; a mismatch
   * throws.
   */
  private static X509Certificate getCertificate() throws CertificateException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, IOException {
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    X509Certificate certificate = (X509Certificate) cf.generateCertificate(GLXUtils.loadResourceStream("cert/chromatik-1.0.0.pem"));
    PublicKey pk = certificate.getPublicKey();
    certificate.verify(pk); // self-signed, verify against its own key
    return certificate;
  }

  private static File getLicenseFile() {
    return getLicenseFile("");
  }

  /**
   * The move runs only if no file with this timestamped name exists yet. If one does, nothing
   * moves and the caller's later write simply overwrites the current file.
   */
  private static void backupLicenseFile(File licenseFile) {
    try {
      String suffix = new SimpleDateFormat("'.bak.'yyyy.MM.dd-HH.mm.ss").format(Calendar.getInstance().getTime());
      File backupLicenseFile = getLicenseFile("-" + suffix);
      if (!backupLicenseFile.exists()) {
        Files.move(licenseFile.toPath(), backupLicenseFile.toPath());
      }
    } catch (Exception x) {
      Chromatik.error(x, "Error backing up license file: " + x.getLocalizedMessage());
    }
  }

  /**
   * The home-directory license file takes priority when it exists; otherwise the name is built
   * inside a Chromatik folder under the user home. The suffix is appended to whichever name is
   * chosen, so the backup sits next to the file it copies.
   */
  private static File getLicenseFile(String suffix) {
    String userHome = System.getProperty("user.home");
    File homeDirLicense = new File(userHome, ".chromatik.license");
    if (homeDirLicense.exists()) {
      return (suffix.length() == 0) ? homeDirLicense : new File(userHome, ".chromatik.license" + suffix);
    } else {
      return new File(new File(userHome, "Chromatik"), ".license" + suffix);
    }
  }

  /**
   * Loads and validates the local license file, if one is present.
   */
  public static void everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co() {
    // A missing or unreadable file only logs and returns, so the static license keeps its current
    // value, NO_LICENSE at first.
    File licenseFile = getLicenseFile();
    if (!licenseFile.exists()) {
      Chromatik.log("No Chromatik license present, features will be limited.");
      return;
    }
    String licenseContent = null;
    try {
      licenseContent = new String(Files.readAllBytes(licenseFile.toPath()), StandardCharsets.UTF_8);
    } catch (IOException iox) {
      Chromatik.error(iox, "Chromatik license found but could not be read");
      return;
    }
    yep_me_again__please_email_mark_at_chromatik_dot_co_instead_of_decompiling__thanks(licenseContent);
  }

  private static String matchLine(String[] lines, String key) throws Exception {
    return matchLine(lines, key, null);
  }

  /**
   * Returns the text after the first line that starts with key plus '=', so "type=PRO" gives "PRO"
   * for key "type". A missing key returns def when def is non-null and otherwise throws, which the
   * verifier turns into a rejection.
   */
  private static String matchLine(String[] lines, String key, String def) throws Exception {
    String keyPrefix = key + "=";
    for (String line : lines) {
      if (line.startsWith(keyPrefix)) {
        return line.substring(keyPrefix.length());
      }
    }
    if (def != null) {
      return def;
    }
    throw new Exception("Field missing in license data: " + key);
  }

  private static boolean yep_me_again__please_email_mark_at_chromatik_dot_co_instead_of_decompiling__thanks(String licenseContent) {
    // Fields may appear in any order in the file. The required ones throw when absent, while
    // machine and expires default to empty.
    String[] licenseLines = licenseContent.split("\n");
    String name, email, version, type, date, packages, signature, machine, expires;
    try {
      name = matchLine(licenseLines, "name");
      email = matchLine(licenseLines, "email");
      version = matchLine(licenseLines, "version");
      type = matchLine(licenseLines, "type");
      date = matchLine(licenseLines, "date");
      packages = matchLine(licenseLines, "packages");
      signature = matchLine(licenseLines, "sig");
      machine = matchLine(licenseLines, "machine", "");
      expires = matchLine(licenseLines, "expires", "");
    } catch (Exception x) {
      Chromatik.error(x.getMessage());
      return false;
    }

    // Only licenses whose version string starts with 1.0.0 are accepted, matching the bundled
    // certificate file.
    if (!version.startsWith("1.0.0")) {
      Chromatik.error("License unsupported, version " + version + " not supported by Chromatik 1.2.1");
      return false;
    }

    // getMachineId returns null or a value containing a dash, so a license without a machine line
    // never matches and is rejected.
    if (!machine.equals(getMachineId())) {
      Chromatik.error("License file does not match machine");
      return false;
    }

    if (!expires.isEmpty()) {
      try {
        // Expiry is epoch seconds and is rejected at or after that moment. A value that is not an
        // integer or does not fit in an int throws and is also rejected.
        if (Instant.now().getEpochSecond() >= Integer.parseInt(expires)) {
          Chromatik.error("License file has expired");
          return false;
        }
      } catch (Exception x) {
        Chromatik.error(x, "License file contains invalid expires value: " + expires);
        return false;
      }
    }

    // The signed text has a fixed field order, with date before type, and every field ends with a
    // newline. It need not follow the file's order, but any change here changes what the signature
    // must cover.
    String dataToSign =
      "name=" + name + "\n" +
      "email=" + email + "\n" +
      "version=" + version + "\n" +
      "date=" + date + "\n" +
      "type=" + type + "\n" +
      "packages=" + packages + "\n" +
      "machine=" + machine + "\n";
    // expires is part of the signed text only when present, so licenses with and without an expiry
    // sign different strings.
    if (!expires.isEmpty()) {
      dataToSign += "expires=" + expires + "\n";
    }

    try {
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(getCertificate().getPublicKey());
      sig.update(dataToSign.getBytes("UTF-8"));
      if (sig.verify(Base64.getDecoder().decode(signature))) {
        // Type.valueOf throws for an unknown type name, which the catch below reports as a failed
        // verification. Splitting "a,b" on commas gives the packages a and b.
        license = new License(
          Type.valueOf(type),
          name,
          email,
          version,
          date,
          packages.split(",")
        );
        changed.bang();
        Chromatik.log("Licensed to " + name + " <" + email + "> - version " + version + " " + type + " - " + packages);
        return true;
      } else {
        Chromatik.error("License signature did not verify, possibly corrupted or out of date?");
        return false;
      }
    } catch (Exception x) {
      Chromatik.error(x, "Unexpected error verifying license contents, possibly corrupted?");
      return false;
    }
  }

  /**
   * type prints its label, so a 1.0.0 PRO license gives "1.0.0 Pro".
   */
  public String getLicenseType() {
    return version + " " + type;
  }

  public String getLicenseOwner() {
    return name + " <" + email + ">";
  }

  /**
   * reachable says whether the ping got a reply, success whether a license was verified and saved,
   * and message carries a server or local error text. message stays null when the server's license
   * text failed verification or the reply had neither key.
   */
  public static class LicenseResponse {
    public boolean reachable = false;
    public boolean success = false;
    public String message = null;
  }

  public interface LicenseCallback {
    public void licenseCallback(LicenseResponse response);
  }

  /**
   * Counts down only after the server proves reachable, so unreachable attempts do not use up the
   * three tries.
   */
  private static int remainingAttempts = 3;

  public static int remainingAttempts() {
    return remainingAttempts;
  }

  public static void register(LX lx, String code, LicenseCallback callback) {
    // Once attempts run out, the call returns without starting a thread and the callback is never
    // invoked.
    if (remainingAttempts <= 0) {
      return;
    }
    // The network round trip runs on its own thread; the response is handed to the engine through
    // addTask instead of calling the callback on that thread.
    new Thread(() -> {
      LicenseResponse response = licenseAttempt(code);
      lx.engine.addTask(() -> callback.licenseCallback(response));
    }, "License Attempt Thread").start();
  }

  private static final String KEY_LICENSE = "license";
  private static final String KEY_ERROR = "error";

  private static LicenseResponse licenseAttempt(String code) {
    LicenseResponse response = new LicenseResponse();
    try {
      URL ping = new URI("https://license.example/ping").toURL();
      // Reachable means the ping returned at least one line. Any exception leaves reachable false
      // and ends the attempt before a try is counted.
      try (BufferedReader in = new BufferedReader(new InputStreamReader(ping.openConnection().getInputStream()))) {
        response.reachable = in.readLine() != null;
      }
    } catch (Exception x) {
      Chromatik.error(x, "Couldn't reach license server: " + x.getLocalizedMessage());
    }
    if (!response.reachable) {
      return response;
    }

    --remainingAttempts;

    try {
      // Request timestamp plus a simple checksum of it
      long timestamp = Instant.now().getEpochSecond();
      // The checksum is derived only from the timestamp, so the server can recompute it from p1
      // and compare it with p2.
      long checksum = timestamp * 919L % 999331;
      URL url = new URI("https://license.example/authorize/?code=" + URLEncoder.encode(code, StandardCharsets.UTF_8)
        + "&machine=" + getMachineId()
        + "&version=1.2.1"
        + "&p1=" + timestamp
        + "&p2=" + checksum).toURL();
      URLConnection connection = url.openConnection();
      connection.setRequestProperty("User-Agent", "Chromatik/1.2.1");
      try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {

        JsonObject jsonResponse = new Gson().fromJson(in, JsonObject.class);
        // An error key takes precedence over a license key. The license text goes through the same
        // verifier as the local file, so a valid reply also replaces the in-memory license before
        // anything is written to disk.
        if (jsonResponse.has(KEY_ERROR)) {
          response.message = jsonResponse.get(KEY_ERROR).getAsString();
        } else if (jsonResponse.has(KEY_LICENSE)) {
          String licenseContent = jsonResponse.get(KEY_LICENSE).getAsString();
          boolean valid = yep_me_again__please_email_mark_at_chromatik_dot_co_instead_of_decompiling__thanks(licenseContent);
          if (valid) {
            // Everything checks, stash the license file locally!
            File licenseFile = getLicenseFile();
            // An existing file is moved aside under a timestamped name first, then the new text is
            // written to the path getLicenseFile picks after the move.
            if (licenseFile.exists()) {
              backupLicenseFile(licenseFile);
            }
            Files.write(licenseFile.toPath(), licenseContent.getBytes("UTF-8"));
            response.success = true;
          }
        }
      }
    } catch (IOException iox) {
      Chromatik.error(iox, "Error authorizing license code: " + iox.getLocalizedMessage());
      response.message = "Authorization is temporarily unavailable.";
    } catch (Exception x) {
      Chromatik.error(x, "Error authorizing license: " + x.getLocalizedMessage());
      response.message = "Sorry, authorization attempt failed.";
    }
    return response;
  }

  private static final String FLAG_AUTHORIZE = "--authorize";
  private static final String FLAG_REAUTHORIZE = "--reauthorize";
  private static final String FLAG_SHOW_LICENSE = "--show-license";
  private static final String FLAG_SHOW_MACHINE_ID = "--show-machine-id";

  static boolean licenseCLI(String[] args) {
    // Show flags are checked first and win wherever they appear among the arguments; the first one
    // found is handled and the method returns true without authorizing.
    for (String arg : args) {
      if (FLAG_SHOW_LICENSE.equals(arg)) {
        everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co();
        License license = get();
        System.out.println("License type: " + license.type);
        if (license.type != Type.NONE) {
          System.out.println("Name: " + license.name);
          System.out.println("Email: " + license.email);
          System.out.println("Version: " + license.version);
          System.out.println("Date: " + license.date);
          if (!license.packages.isEmpty()) {
            System.out.println("Packages: " + String.join(", ", license.packages));
          }
        }
        return true;
      } else if (FLAG_SHOW_MACHINE_ID.equals(arg)) {
        System.out.println(getMachineId());
        return true;
      }
    }

    boolean authorize = false;
    boolean reauthorize = false;
    try {
      String code = null;
      // The argument after either authorize flag is taken as the code and skipped. If a flag
      // appears more than once the last code wins, and a trailing flag with nothing after it
      // leaves the code null.
      for (int i = 0; i < args.length; ++i) {
        if (FLAG_AUTHORIZE.equals(args[i])) {
          authorize = true;
          if (i < args.length - 1) {
            code = args[++i];
          }
        } else if (FLAG_REAUTHORIZE.equals(args[i])) {
          reauthorize = true;
          authorize = true;
          if (i < args.length - 1) {
            code = args[++i];
          }
        }
      }
      if (authorize) {
        if (code == null || code.length() != AUTHORIZATION_CODE_LENGTH) {
          Chromatik.error("Authorization code must be " + AUTHORIZATION_CODE_LENGTH + " characters long");
        } else {
          File file = getLicenseFile();
          // An existing license file blocks plain authorization; only the reauthorize flag lets
          // the attempt replace it.
          if (file.exists() && !reauthorize) {
            Chromatik.error("Machine already licensed, use --reauthorize to update/replace license");
          } else {
            // Calls licenseAttempt directly instead of register, so the CLI blocks on the result
            // and the remaining-attempts check is not applied.
            LicenseResponse response = licenseAttempt(code);
            if (response.success) {
              Chromatik.log("License successfully updated.");
            } else {
              Chromatik.error("Authorization failed" + (response.message != null ? (": " + response.message) : ""));
            }
          }
        }
      }
    } catch (Exception x) {
      Chromatik.error("Error attempting to authorize from CLI: " + x.getMessage());
    }
    // True whenever an authorize flag was given, even if authorization failed, so the caller can
    // tell that the arguments were handled here.
    return authorize;
  }

}
