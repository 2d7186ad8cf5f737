/*
 * Turns the AAR files that Maven copied into classes on the compile and test class paths, plus one
 * aapt2 link that writes R.java sources and a binary resource APK. main drives the steps: it
 * unpacks each AAR, checks for stale extracted classes, extracts the jars, orders libraries by POM
 * dependency depth, gathers every macro definition, compiles each res/ directory and finally
 * links. The macro map is filled completely before any copyResources call, because each copy
 * resolves its references from it. Marker files hold a content stamp per AAR, so a rerun skips
 * unpacking, extraction and compilation for AARs that did not change.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build-time helper, run by Maven (exec-maven-plugin) in generate-sources, with no Gradle and no
 * Android SDK. Needs Debian's {@code aapt} package (it ships {@code aapt2}).
 *
 * <ol>
 *   <li>Unpacks every AAR that maven-dependency-plugin copied (copy-dependencies, includeTypes=aar,
 *       useSubDirectoryPerScope=true, copyPom=true) into {@code --work}/NAME/.
 *   <li>Extracts each AAR's classes.jar and libs/*.jar into {@code --classes} (compile and runtime
 *       scope) or {@code --test-classes} (test scope), so that javac, kotlinc and surefire see them
 *       with no class-path tricks.
 *   <li>Compiles each AAR's res/ with {@code aapt2 compile}, after inlining {@code <macro>}
 *       resources (newer than this aapt2), and the app's res/ likewise.
 *   <li>Links everything once with {@code aapt2 link}: R.java for the app and for every library
 *       package (--extra-packages), and the binary resource APK that Robolectric loads. Libraries
 *       are overlays (-R), a library after the libraries it depends on, the app last, so that a
 *       later one wins as with Gradle.
 * </ol>
 *
 * Arguments are --key=value; see main().
 */
public class AndroidResources {

  /**
   * Each argument is split at its first '=', so a value may itself contain '=':
   * "--link-args=--a=b" gives key "link-args" and value "--a=b". A repeated key keeps its last
   * value.
   */
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String a : args) {
      int eq = a.indexOf('=');
      if (!a.startsWith("--") || eq < 0) throw new IllegalArgumentException("bad argument " + a);
      o.put(a.substring(2, eq), a.substring(eq + 1));
    }
    Path aarFiles = Paths.get(req(o, "aars"));
    Path work = Paths.get(req(o, "work"));
    Path classes = Paths.get(req(o, "classes"));
    Path testClasses = Paths.get(req(o, "test-classes"));
    Path manifest = Paths.get(req(o, "manifest"));
    Path appRes = Paths.get(req(o, "res"));
    // assets is the only optional path; every req key throws when it is missing, and aapt2
    // defaults to the command found on PATH.
    Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")) : null;
    Path framework = Paths.get(req(o, "framework"));
    String aapt2 = o.getOrDefault("aapt2", "aapt2");
    Path gen = Paths.get(req(o, "gen"));
    Path apk = Paths.get(req(o, "apk"));
    // Both lists are split on commas or whitespace, and an empty default yields an empty list.
    Set<String> skipR = new TreeSet<>(split(o.getOrDefault("skip-r-packages", "")));
    List<String> extraLinkArgs = split(o.getOrDefault("link-args", ""));

    Files.createDirectories(work);
    List<Aar> main = new ArrayList<>();
    List<Aar> test = new ArrayList<>();
    // Only the test scope goes to test; provided and system AARs join main. Missing scope folders
    // are skipped, and files are sorted so the order is the same on every run.
    for (String scope : new String[] {"compile", "runtime", "provided", "system", "test"}) {
      Path dir = aarFiles.resolve(scope);
      if (!Files.isDirectory(dir)) continue;
      try (Stream<Path> s = Files.list(dir)) {
        for (Path f : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
          Aar aar = unpack(f, work);
          (scope.equals("test") ? test : main).add(aar);
        }
      }
    }
    // This check must come before extraction, since extractClasses writes the very markers that
    // the check lists.
    failOnStaleClasses(main, classes);
    failOnStaleClasses(test, testClasses);
    for (Aar a : main) extractClasses(a, classes);
    for (Aar a : test) extractClasses(a, testClasses);

    // A folder holding AndroidManifest.xml and resources.arsc is zipped into an APK; a file is
    // passed to -I unchanged.
    if (Files.isDirectory(framework)) framework = frameworkApk(framework, work);

    // Test AARs only contribute classes; only main AARs are ordered, compiled and linked.
    List<Aar> ordered = dependenciesFirst(main);
    Map<String, String> macros = new HashMap<>();
    // putIfAbsent keeps the first definition of a name, so libraries in dependency order win over
    // the app, whose macros are collected last.
    for (Aar a : ordered) collectMacros(a.dir.resolve("res"), macros);
    collectMacros(appRes, macros);

    Path compiled = work.resolve("_compiled");
    Files.createDirectories(compiled);
    List<String> link = new ArrayList<>(Arrays.asList(aapt2, "link", "-o", apk.toString(),
        "-I", framework.toString(), "--manifest", manifest.toString(), "--auto-add-overlay",
        "--java", gen.toString()));
    Set<String> packages = new LinkedHashSet<>();
    for (Aar a : ordered) {
      Path res = a.dir.resolve("res");
      if (hasFiles(res)) {
        Path flat = compiled.resolve(a.name + ".zip");
        // The compiled zip is reused only when both it and its stamp exist and the stamp equals
        // the AAR's current content stamp.
        Path marker = compiled.resolve(a.name + ".stamp");
        if (!Files.isRegularFile(flat) || !Files.isRegularFile(marker)
            || !Files.readString(marker).equals(Long.toString(a.stamp))) {
          Path fixed = a.dir.resolve("res-fixed");
          // Library resources are always copied to res-fixed, even without macros, because the
          // unpacked res/ is never edited in place.
          copyResources(res, fixed, macros);
          run(Arrays.asList(aapt2, "compile", "--dir", fixed.toString(), "-o", flat.toString()));
          Files.writeString(marker, Long.toString(a.stamp));
        }
        // Overlays go in dependency order, so a later -R overrides an earlier one.
        link.add("-R");
        link.add(flat.toString());
      }
      // LinkedHashSet keeps dependency order and drops a package shared by two AARs; an AAR needs
      // a known package and an R to get R.java.
      if (a.packageName != null && a.hasR() && !skipR.contains(a.packageName)) packages.add(a.packageName);
    }
    if (hasFiles(appRes)) {
      // The app's own res/ is compiled in place (errors then name the real files); it is copied
      // like a library's only when it uses @macro/.
      Path dir = appRes;
      if (usesMacros(appRes)) {
        dir = work.resolve("_app-res");
        copyResources(appRes, dir, macros);
      }
      Path flat = compiled.resolve("_app.zip");
      // The app has no stamp, so its zip is deleted and recompiled on every run.
      Files.deleteIfExists(flat);
      run(Arrays.asList(aapt2, "compile", "--dir", dir.toString(), "-o", flat.toString()));
      link.add("-R");
      link.add(flat.toString());
    }
    if (assets != null && hasFiles(assets)) {
      link.add("-A");
      link.add(assets.toString());
    }
    if (!packages.isEmpty()) {
      link.add("--extra-packages");
      // aapt2 takes the extra packages as one ':'-separated list.
      link.add(String.join(":", packages));
    }
    // User link arguments go last, after all generated ones.
    link.addAll(extraLinkArgs);

    // gen is emptied first so R.java files for packages no longer listed do not linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    // toAbsolutePath gives a bare file name such as "app.apk" a parent to create.
    Files.createDirectories(apk.toAbsolutePath().getParent());
    System.out.println("[android-resources] " + main.size() + " AARs for main, " + test.size()
        + " for test; R.java for the app and " + packages.size() + " library packages");
    run(link);
  }

  static void run(List<String> cmd) throws IOException, InterruptedException {
    System.out.println("[android-resources] " + String.join(" ", cmd));
    // stderr is merged into stdout and read to the end before waitFor, so the child never blocks
    // on a full second pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    for (String line : out.split("\n")) {
      // aapt2 from Android 10 does not know newer chunk types in the API 34 table; harmless.
      if (!line.isBlank() && !line.contains("Unknown chunk type")) System.out.println(line);
    }
    if (rc != 0) {
      System.err.println("[android-resources] failed with exit code " + rc + ": " + cmd.get(0) + " " + cmd.get(1));
      // A failing tool ends the whole JVM with the tool's exit code, so no later step runs.
      System.exit(rc);
    }
  }

  /** aapt2 -I wants an APK: zip (stored) the AndroidManifest.xml and resources.arsc of a folder. */
  static Path frameworkApk(Path dir, Path work) throws IOException {
    Path apk = work.resolve("_android-framework.apk");
    Path arsc = dir.resolve("resources.arsc");
    // The cached APK is reused when it is at least as new as resources.arsc; the manifest's time
    // is not compared.
    if (Files.isRegularFile(apk) && Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(arsc)) >= 0) {
      return apk;
    }
    try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(Files.newOutputStream(apk))) {
      for (String n : new String[] {"AndroidManifest.xml", "resources.arsc"}) {
        byte[] b = Files.readAllBytes(dir.resolve(n));
        ZipEntry e = new ZipEntry(n);
        // A STORED entry needs its size, compressed size and CRC before putNextEntry, or
        // ZipOutputStream rejects it.
        e.setMethod(ZipEntry.STORED);
        e.setSize(b.length);
        e.setCompressedSize(b.length);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(b);
        e.setCrc(crc.getValue());
        z.putNextEntry(e);
        z.write(b);
        z.closeEntry();
      }
    }
    return apk;
  }

  static String req(Map<String, String> o, String k) {
    String v = o.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k + "=...");
    return v;
  }

  static List<String> split(String s) {
    List<String> out = new ArrayList<>();
    // Empty tokens are dropped: " a, b  c" gives [a, b, c] and "" gives [].
    for (String x : s.split("[,\\s]+")) if (!x.isEmpty()) out.add(x);
    return out;
  }

  /** One unpacked AAR. */
  static final class Aar {
    Path file;
    Path dir;
    String name;
    String packageName;
    String ga; // groupId:artifactId from the POM beside the AAR
    List<String> deps = new ArrayList<>();
    long stamp;

    /**
     * A non-empty R.txt decides; without R.txt, any regular file under res/ counts.
     */
    boolean hasR() throws IOException {
      Path rtxt = dir.resolve("R.txt");
      if (Files.isRegularFile(rtxt)) return Files.size(rtxt) > 0;
      return hasFiles(dir.resolve("res"));
    }
  }

  /**
   * Takes the first package="..." in the manifest text by regex, without parsing XML.
   */
  static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

  static Aar unpack(Path file, Path work) throws IOException {
    Aar a = new Aar();
    a.file = file;
    a.name = file.getFileName().toString().replaceAll("\\.aar$", "");
    a.dir = work.resolve(a.name);
    a.stamp = crc(file); // content, not mtime: copy-dependencies copies afresh each build
    Path marker = work.resolve(a.name + ".unpacked");
    // On a changed stamp the folder is deleted before unzipping, so entries dropped from the new
    // AAR do not survive.
    if (!Files.isRegularFile(marker) || !Files.readString(marker).equals(Long.toString(a.stamp))) {
      deleteTree(a.dir);
      Files.createDirectories(a.dir);
      unzip(file, a.dir, null);
      Files.writeString(marker, Long.toString(a.stamp));
    }
    Path m = a.dir.resolve("AndroidManifest.xml");
    if (Files.isRegularFile(m)) {
      Matcher mm = PACKAGE.matcher(Files.readString(m));
      if (mm.find()) a.packageName = mm.group(1);
    }
    // copy-dependencies with copyPom=true puts the POM in its outputDirectory, not the scope folder
    Path pom = file.resolveSibling(a.name + ".pom");
    // Falls back one level up: aars/compile/x.aar finds aars/x.pom.
    if (!Files.isRegularFile(pom)) pom = file.getParent().resolveSibling(a.name + ".pom");
    if (Files.isRegularFile(pom)) readPom(pom, a);
    return a;
  }

  static long crc(Path file) throws IOException {
    java.util.zip.CRC32 c = new java.util.zip.CRC32();
    try (InputStream in = Files.newInputStream(file)) {
      byte[] buf = new byte[1 << 16];
      int n;
      while ((n = in.read(buf)) > 0) c.update(buf, 0, n);
    }
    // CRC32 fills only the low 32 bits, so the size shifted left by 32 sits above it: size 5 and
    // CRC 0x1234 give 0x0000000500001234.
    return c.getValue() ^ (Files.size(file) << 32);
  }

  static final Pattern DEP = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL);

  static void readPom(Path pom, Aar a) throws IOException {
    // Comments are stripped first; removing the dependency and parent sections leaves the
    // project's own groupId and artifactId as the first matches.
    String t = Files.readString(pom).replaceAll("(?s)<!--.*?-->", "");
    String noDeps = t.replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "")
        .replaceAll("(?s)<dependencies>.*?</dependencies>", "")
        .replaceAll("(?s)<parent>.*?</parent>", "");
    String g = tag(noDeps, "groupId");
    // With no own groupId, the groupId inside the parent block is used.
    if (g == null) g = tag(t.replaceAll("(?s).*<parent>(.*?)</parent>.*", "$1"), "groupId");
    a.ga = g + ":" + tag(noDeps, "artifactId");
    // Only the first dependencies block outside dependencyManagement is read; scope and optional
    // are ignored, and a missing groupId becomes the text "null".
    Matcher dm = Pattern.compile("(?s)<dependencies>(.*?)</dependencies>")
        .matcher(t.replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", ""));
    if (dm.find()) {
      Matcher d = DEP.matcher(dm.group(1));
      while (d.find()) a.deps.add(tag(d.group(1), "groupId") + ":" + tag(d.group(1), "artifactId"));
    }
  }

  static String tag(String xml, String name) {
    // Returns the first matching element's text with surrounding whitespace trimmed, or null when
    // there is none.
    Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  /** A library after every library it depends on (by the POMs beside the AARs); ties by name. */
  static List<Aar> dependenciesFirst(List<Aar> aars) {
    Map<String, Aar> byGa = new HashMap<>();
    // If two AARs share a groupId:artifactId, the later one replaces the earlier in the map.
    for (Aar a : aars) if (a.ga != null) byGa.put(a.ga, a);
    Map<Aar, Integer> depth = new HashMap<>();
    // The memo is shared across all roots, so each AAR's depth is computed once.
    for (Aar a : aars) depth(a, byGa, depth, new TreeSet<>());
    List<Aar> out = new ArrayList<>(aars);
    // depth = length of the longest chain of AARs this one depends on; shallow first.
    out.sort(Comparator.comparing((Aar a) -> depth.get(a)).thenComparing(a -> a.name));
    return out;
  }

  /**
   * Returns the longest chain of known AAR dependencies. A depends on B and B on C gives C 0, B 1,
   * A 2, so the order is C, B, A. path holds the names on the current recursion stack, and an edge
   * back into it is skipped, which breaks cycles. Dependencies with no AAR count for nothing.
   */
  static int depth(Aar a, Map<String, Aar> byGa, Map<Aar, Integer> memo, Set<String> path) {
    Integer d = memo.get(a);
    if (d != null) return d;
    int best = 0;
    path.add(a.name);
    for (String dep : a.deps) {
      Aar b = byGa.get(dep);
      if (b != null && !path.contains(b.name)) best = Math.max(best, 1 + depth(b, byGa, memo, path));
    }
    path.remove(a.name);
    memo.put(a, best);
    return best;
  }

  /** Classes of an AAR that is no longer a dependency would stay in target/classes: stop. */
  static void failOnStaleClasses(List<Aar> current, Path target) throws IOException {
    // Each file here is a marker named after an extracted AAR. Any marker without a current AAR
    // stops the build with exit code 2; nothing is deleted.
    Path dir = target.resolve("META-INF/aar-extracted");
    if (!Files.isDirectory(dir)) return;
    Set<String> names = new TreeSet<>();
    for (Aar a : current) names.add(a.name);
    try (Stream<Path> s = Files.list(dir)) {
      for (Path m : s.collect(Collectors.toList())) {
        if (!names.contains(m.getFileName().toString())) {
          System.err.println("[android-resources] " + target + " holds classes of " + m.getFileName()
              + ", which is no longer a dependency: run mvn clean");
          System.exit(2);
        }
      }
    }
  }

  static void extractClasses(Aar a, Path target) throws IOException {
    Path marker = target.resolve("META-INF/aar-extracted/" + a.name);
    // A matching stamp means this exact AAR is already extracted.
    if (Files.isRegularFile(marker) && Files.readString(marker).equals(Long.toString(a.stamp))) return;
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(a.dir.resolve("classes.jar"))) jars.add(a.dir.resolve("classes.jar"));
    Path libs = a.dir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    for (Path jar : jars) {
      // Manifests, module-info and signature files are per-jar metadata that would overwrite one
      // another in the shared directory.
      unzip(jar, target, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
          && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"));
    }
    Files.createDirectories(marker.getParent());
    // The marker is written only after every jar succeeds, so an interrupted extraction is redone
    // next run.
    Files.writeString(marker, Long.toString(a.stamp));
  }

  interface NameFilter {
    boolean accept(String name);
  }

  /**
   * A null filter accepts every entry. Files.copy reads only the current entry from the
   * ZipInputStream.
   */
  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        if (filter != null && !filter.accept(e.getName())) continue;
        Path out = root.resolve(e.getName()).normalize();
        // Entry names that normalize outside dest, such as "../x", throw instead of being written.
        if (!out.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          Files.createDirectories(out.getParent());
          Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order visits children before their parents, so each directory is empty when it is
      // deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    if (dir == null || !Files.isDirectory(dir)) return false;
    try (Stream<Path> s = Files.walk(dir)) {
      // A tree holding only empty directories counts as empty.
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static boolean usesMacros(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String t = Files.readString(f, StandardCharsets.UTF_8);
        // A plain substring test: any mention of a definition or a reference counts.
        if (t.contains("<macro") || t.contains("@macro/")) return true;
      }
    }
    return false;
  }

  /**
   * Matches only a macro whose sole attribute is name and whose body has no child elements.
   */
  static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      // Only XML in folders whose names start with "values" is read, such as
      // values-v31/macros.xml.
      for (Path f : s.filter(p -> p.toString().endsWith(".xml")
          && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = MACRO_DEF.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) macros.putIfAbsent(m.group(1), m.group(2).trim());
      }
    }
  }

  /**
   * Copies res/ to out/. {@code <macro>} (Android 12's aapt2) is unknown to Debian's aapt2 (Android
   * 10): definitions are dropped and every {@code @macro/x} is replaced by its value.
   */
  static void copyResources(Path res, Path out, Map<String, String> macros) throws IOException {
    // out is wiped first so files removed from res/ do not linger.
    deleteTree(out);
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(Files::isRegularFile).collect(Collectors.toList());
    }
    for (Path f : files) {
      Path target = out.resolve(res.relativize(f).toString());
      Files.createDirectories(target.getParent());
      String name = f.getFileName().toString();
      if (!name.endsWith(".xml")) {
        Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
        continue;
      }
      String t = Files.readString(f, StandardCharsets.UTF_8);
      // Files that never mention "macro" are copied byte for byte without rewriting.
      if (!t.contains("macro")) {
        Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
        continue;
      }
      // Definitions are removed, since the target aapt2 does not accept them.
      t = MACRO_DEF.matcher(t).replaceAll("");
      // Up to five passes resolve macros whose value names another macro: with a = "@macro/b" and
      // b = "x", pass one gives "@macro/b" and pass two gives "x".
      for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
        Matcher m = MACRO_REF.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String v = macros.get(m.group(1));
          if (v == null) throw new IOException("unknown macro " + m.group(1) + " in " + f);
          // quoteReplacement makes '$' and '\' in a value literal rather than group references.
          m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        t = sb.toString();
      }
      Files.writeString(target, t, StandardCharsets.UTF_8);
    }
    // Ensures out exists even when res/ held no files, so aapt2 --dir still gets a directory.
    Files.createDirectories(out);
  }
}
