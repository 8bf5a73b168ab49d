// Android resource step of a Maven build without the Android Gradle Plugin.
//
// Run by exec-maven-plugin in the generate-sources phase (JDK 11+ "single-file source" launch, no dependencies):
//   java -Dandroid.package=com.example.app [-D...] build-tools/AndroidRes.java <project basedir>
//
//  1. unzips every AAR that maven-dependency-plugin copied to target/aars/main and target/aars/test;
//     classes.jar + libs/*.jar go to target/classes (main AARs) or target/test-classes (test-only AARs)
//  2. copies each AAR's res/ to target/android/res/<aar>, rewriting what aapt1 (Android 10) rejects
//  3. declares every id used in each res dir, and writes values/zz_public.xml for the app from the
//     hand-written R.java (fixed ids)
//  4. runs aapt package            -> target/android/resources.ap_ and target/android/rtxt/R.txt
//     (-I framework-res.apk of API 29, plus -I target/android/framework-stub.apk: the public framework resources of
//     API 30+ read from android-all's android.R classes, so that resources of new AARs compile unchanged)
//     If R.java has attr at a type other than 0x01 (aapt2 builds put it at 0x7f04) -- aapt1 aborts with "First type is
//     not attr!" then -- attrs are compiled at type 0x01 and the two type ids are swapped in the binary apk afterwards.
//  5. fails unless every id of the hand-written R.java equals the id aapt assigned
//  6. writes R.java for every library package, ids taken from aapt's R.txt -> target/generated-sources/android-r
//  7. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
//
// System properties (all optional except android.package):
//   android.package            the app's package (its R class is the hand-written one)
//   android.rJava              hand-written R.java (default src/main/java/<package>/R.java)
//   android.minSdk / android.targetSdk      passed to aapt (default 24 / 35)
//   android.all                path of the android-all jar: enables the API 30+ framework stub (recommended)
//   android.res.maxApi         res folders qualified -vN with N above this are dropped
//                              (default: none dropped with the stub, 29 without it)
//   android.res.navigationType type name under which res/navigation is compiled (default xml)
//   android.framework          default /usr/share/android-framework-res/framework-res.apk
//   android.aapt               default aapt
//   android.localLibs          comma-separated unpacked library dirs (manifest, res/, R.txt), e.g. stand-ins
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
  static final String APP_PKG = System.getProperty("android.package");
  static final String AAPT = System.getProperty("android.aapt", "aapt");
  static final String FRAMEWORK = System.getProperty("android.framework", "/usr/share/android-framework-res/framework-res.apk");
  static final String ANDROID_ALL = System.getProperty("android.all", "");
  static final int MAX_API = Integer.getInteger("android.res.maxApi", ANDROID_ALL.isEmpty() ? 29 : 99);
  // aapt1 predates the "navigation" resource type ("invalid resource directory name"): nav graphs are compiled under
  // this type instead. R.navigation.* keeps its fixed ids; NavInflater never looks at the type name.
  static final String NAV_TYPE = System.getProperty("android.res.navigationType", "xml");

  static Path base, target, work;
  static final List<String> report = new ArrayList<>(), warnings = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    if (APP_PKG == null) throw new IllegalArgumentException("-Dandroid.package=... is required");
    base = Paths.get(args[0]).toAbsolutePath();
    target = base.resolve("target");
    work = target.resolve("android");
    deleteTree(work);
    Files.createDirectories(work);
    Path rJava = Paths.get(System.getProperty("android.rJava", "src/main/java/" + APP_PKG.replace('.', '/') + "/R.java"));
    rJava = base.resolve(rJava);

    // 1. AARs
    List<Lib> libs = new ArrayList<>();
    for (Path aar : listAars(target.resolve("aars/main"))) libs.add(unpack(aar, target.resolve("classes")));
    for (Path aar : listAars(target.resolve("aars/test"))) unpack(aar, target.resolve("test-classes"));
    // stand-in libraries kept as unpacked dirs (AndroidManifest.xml with the package, res/, R.txt)
    for (String d : System.getProperty("android.localLibs", "").split(",")) {
      if (d.isBlank()) continue;
      Lib l = new Lib();
      l.dir = Paths.get(d);
      l.name = l.dir.getFileName().toString();
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(l.dir.resolve("AndroidManifest.xml")));
      if (m.find()) l.pkg = m.group(1);
      libs.add(l);
    }

    // 2. resources, rewritten for aapt1. The app's res dir comes first: the first -S wins for plain values.
    loadFrameworkNames();
    Path stub = ANDROID_ALL.isEmpty() ? null : buildFrameworkStub(Paths.get(ANDROID_ALL));
    Map<String, String> macros = new HashMap<>();
    for (Lib l : libs) collectMacros(l.dir.resolve("res"), macros);
    List<Path> resDirs = new ArrayList<>();
    Path appRes = work.resolve("res/0-app");
    copyRes(base.resolve("src/main/res"), appRes, macros, "app");
    resDirs.add(appRes);
    for (Lib l : libs) {
      if (!Files.isDirectory(l.dir.resolve("res"))) continue;
      Path out = work.resolve("res/" + l.name);
      copyRes(l.dir.resolve("res"), out, macros, l.name);
      resDirs.add(out);
    }

    // 3. ids + fixed ids
    RClass fixed = RClass.parse(rJava);
    Set<String> rIds = new TreeSet<>();
    for (String k : fixed.ids.keySet()) if (k.startsWith("id/")) rIds.add(k.substring(3));
    for (Path d : resDirs) declareIds(d, d == appRes ? rIds : Set.of());
    Map<String, String> names = scanNames(resDirs);
    // aapt1 aborts ("First type is not attr!") unless attr is type 0x01; aapt2-era R classes have attr at 0x7f04.
    // Then attrs are pinned at 0x7f01xxxx and the compiled apk + R.txt get types 0x01 and 0x<attrType> swapped.
    attrType = fixed.ids.entrySet().stream().filter(e -> e.getKey().startsWith("attr/"))
        .mapToInt(e -> (int) (e.getValue() >> 16) & 0xff).findFirst().orElse(1);
    Map<String, Long> pinned = writePublicXml(fixed.ids, names, appRes.resolve("values/zz_public.xml"));

    // 4. aapt
    Path rtxtDir = work.resolve("rtxt");
    Files.createDirectories(rtxtDir);
    List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "--min-sdk-version", System.getProperty("android.minSdk", "24"),
        "--target-sdk-version", System.getProperty("android.targetSdk", "35"),
        "-0", "arsc",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", FRAMEWORK,
        "-F", work.resolve("resources.ap_").toString(),
        "-J", rtxtDir.toString(), "--output-text-symbols", rtxtDir.toString()));
    if (stub != null) { cmd.add("-I"); cmd.add(stub.toString()); }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    run(cmd, work.resolve("aapt.log"));
    if (attrType != 1) {
      swapTypesInApk(work.resolve("resources.ap_"));
      report.add("attr moved from type 0x01 to 0x" + Integer.toHexString(attrType) + " in resources.ap_ (types swapped)");
    }

    // 5. the compiled table must give the app's resources exactly the ids of R.java
    Symbols all = Symbols.read(rtxtDir.resolve("R.txt"));
    List<String> bad = new ArrayList<>();
    for (Map.Entry<String, Long> e : pinned.entrySet()) {
      Long got = all.ids.get(tableKey(e.getKey()));
      if (!e.getValue().equals(got)) bad.add(e.getKey() + " R.java=" + hex(e.getValue()) + " aapt=" + (got == null ? "missing" : hex(got)));
    }
    for (Map.Entry<String, long[]> e : fixed.arrays.entrySet()) {
      long[] want = all.arrays.get(e.getKey());
      if (want == null || !Arrays.equals(sorted(e.getValue()), sorted(want)))
        bad.add("styleable " + e.getKey() + " in R.java differs from the compiled table " + (want == null ? "(missing)" : Arrays.toString(Arrays.stream(want).mapToObj(AndroidRes::hex).toArray())));
    }
    if (!bad.isEmpty()) throw new IllegalStateException("aapt did not honour the ids of " + rJava + ":\n  " + String.join("\n  ", bad));

    // 6. library R classes
    Path gen = target.resolve("generated-sources/android-r");
    deleteTree(gen);
    Map<String, LibSymbols> byPkg = new TreeMap<>();
    for (Lib l : libs) {
      Path rtxt = l.dir.resolve("R.txt");
      if (l.pkg == null || l.pkg.equals(APP_PKG)) continue;
      if (!Files.isRegularFile(rtxt)) {
        if (Files.isDirectory(l.dir.resolve("res"))) warnings.add(l.name + " has res/ but no R.txt: no R class generated for " + l.pkg);
        continue;
      }
      byPkg.computeIfAbsent(l.pkg, k -> new LibSymbols()).read(rtxt);
    }
    int stale = 0, written = 0;
    for (Map.Entry<String, LibSymbols> e : byPkg.entrySet()) {
      if (e.getValue().isEmpty()) continue;
      stale += writeLibR(e.getKey(), e.getValue(), all, gen);
      written++;
    }

    // 7. Robolectric (binary resources): RobolectricTestRunner reads /com/android/tools/test_config.properties
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.write(cfg, List.of(
        "android_resource_apk=" + work.resolve("resources.ap_"),
        "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
        "android_custom_package=" + APP_PKG));

    report.addAll(0, warnings);
    Files.write(work.resolve("report.txt"), report);
    for (String w : warnings) System.out.println("[android-res] WARNING " + w);
    System.out.printf("[android-res] %d AARs, %d res dirs, %d ids pinned from R.java, %d library R classes (%d stale symbols), %d ms; details: target/android/report.txt%n",
        libs.size(), resDirs.size(), pinned.size(), written, stale, System.currentTimeMillis() - t0);
  }

  // ---- AARs ------------------------------------------------------------------------------------
  static class Lib { String name, pkg; Path dir; }

  static List<Path> listAars(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
  }

  static Lib unpack(Path aar, Path classesOut) throws IOException {
    Lib l = new Lib();
    l.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    l.dir = work.resolve("aar/" + l.name);
    unzip(aar, l.dir);
    Path mf = l.dir.resolve("AndroidManifest.xml");
    if (Files.exists(mf)) {
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
      if (m.find()) l.pkg = m.group(1);
    }
    List<Path> jars = new ArrayList<>();
    if (Files.exists(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
    Path libsDir = l.dir.resolve("libs");
    if (Files.isDirectory(libsDir))
      try (Stream<Path> s = Files.list(libsDir)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path j : jars) extractClasses(j, classesOut);
    return l;
  }

  static void unzip(Path zip, Path out) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path p = out.resolve(e.getName()).normalize();
        if (!p.startsWith(out)) continue;
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void extractClasses(Path jar, Path out) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
        Path p = out.resolve(n).normalize();
        if (!p.startsWith(out)) continue;
        Files.createDirectories(p.getParent());
        if (n.startsWith("META-INF/services/") && Files.exists(p)) Files.write(p, in.readAllBytes(), StandardOpenOption.APPEND);
        else Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---- rewriting res/ for aapt1 ---------------------------------------------------------------
  static final Set<String> fwNames = new HashSet<>(); // "attr/lStar", ... as known to framework-res.apk
  static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern API = Pattern.compile("-v(\\d+)$");
  static final Pattern STYLEABLE_FW_ATTR = Pattern.compile("\\s*<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
  static final Pattern STYLE_FW_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>");
  static final Pattern XML_FW_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");

  static void loadFrameworkNames() throws Exception {
    Process p;
    try {
      p = new ProcessBuilder(AAPT, "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run '" + AAPT + "': install it with  apt-get install -y aapt android-framework-res", e);
    }
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)").matcher(new String(p.getInputStream().readAllBytes()));
    p.waitFor();
    while (m.find()) fwNames.add(m.group(1));
    if (fwNames.size() < 1000) throw new IllegalStateException("cannot list " + FRAMEWORK + ": apt-get install -y android-framework-res");
  }

  /**
   * framework-res.apk is API 29 and aapt1 cannot read android-all's resources.arsc (newer table format). But android-all
   * has android.R.* with the final public ids of API 35: every public attr/color/dimen/... that API 29 lacks becomes a
   * placeholder in a small package "android" (id 0x01, pinned with <public>), which aapt takes as a second -I.
   * Compile-time only: at test time Robolectric supplies the real API 35 framework.
   */
  static Path buildFrameworkStub(Path androidAll) throws Exception {
    Path dir = work.resolve("framework-stub"), values = dir.resolve("res/values");
    Files.createDirectories(values);
    Set<String> known = new HashSet<>();
    for (String n : fwNames) known.add(n.replace('.', '_'));
    List<String> defs = new ArrayList<>(), pubs = new ArrayList<>(), added = new ArrayList<>();
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
      for (String type : List.of("attr", "bool", "color", "dimen", "drawable", "id", "integer", "string", "style")) {
        Class<?> c;
        try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
        List<java.lang.reflect.Field> fields = new ArrayList<>();
        Map<Integer, Integer> typeBytes = new HashMap<>();
        for (java.lang.reflect.Field f : c.getDeclaredFields())
          if (f.getType() == int.class && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
            fields.add(f);
            typeBytes.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
          }
        if (fields.isEmpty()) continue;
        int mainType = Collections.max(typeBytes.entrySet(), Map.Entry.comparingByValue()).getKey();
        for (java.lang.reflect.Field f : fields) {
          int id = f.getInt(null);
          if (known.contains(type + "/" + f.getName()) || ((id >> 16) & 0xff) != mainType) continue; // known, or a staged id
          String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
          switch (type) {
            case "attr": defs.add("  <attr name=\"" + name + "\"/>"); break; // no format: accepts any value
            case "bool": defs.add("  <bool name=\"" + name + "\">false</bool>"); break;
            case "color": defs.add("  <color name=\"" + name + "\">#00000000</color>"); break;
            case "dimen": defs.add("  <dimen name=\"" + name + "\">0dp</dimen>"); break;
            case "drawable": defs.add("  <drawable name=\"" + name + "\">#00000000</drawable>"); break;
            case "id": defs.add("  <item type=\"id\" name=\"" + name + "\"/>"); break;
            case "integer": defs.add("  <integer name=\"" + name + "\">0</integer>"); break;
            case "string": defs.add("  <string name=\"" + name + "\">x</string>"); break;
            case "style": defs.add("  <style name=\"" + name + "\" parent=\"\"/>"); break;
          }
          pubs.add("  <public type=\"" + type + "\" name=\"" + name + "\" id=\"" + hex(id) + "\"/>");
          added.add(type + "/" + name);
        }
      }
    }
    List<String> xml = new ArrayList<>(List.of("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "<resources>"));
    xml.addAll(defs);
    xml.addAll(pubs);
    xml.add("</resources>");
    Files.write(values.resolve("stub.xml"), xml);
    Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Path apk = work.resolve("framework-stub.apk");
    run(List.of(AAPT, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(),
        "-F", apk.toString()), work.resolve("aapt-stub.log"));
    fwNames.addAll(added);
    report.add("framework stub: " + added.size() + " public resources of " + androidAll.getFileName() + " that API 29 lacks");
    return apk;
  }

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = MACRO_DEF.matcher(Files.readString(p));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static void copyRes(Path from, Path to, Map<String, String> macros, String lib) throws IOException {
    Files.createDirectories(to);
    if (!Files.isDirectory(from)) return;
    List<Path> folders;
    try (Stream<Path> s = Files.list(from)) { folders = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
    for (Path folder : folders) {
      String fname = folder.getFileName().toString();
      Matcher api = API.matcher(fname);
      if (api.find() && Integer.parseInt(api.group(1)) > MAX_API) {
        report.add("dropped " + lib + "/res/" + fname + " (API " + api.group(1) + " > " + MAX_API + ")");
        continue;
      }
      if (fname.equals("navigation") || fname.startsWith("navigation-")) fname = NAV_TYPE + fname.substring("navigation".length());
      Path dest = to.resolve(fname);
      Files.createDirectories(dest);
      List<Path> files;
      try (Stream<Path> s = Files.list(folder)) { files = s.sorted().collect(Collectors.toList()); }
      for (Path f : files) {
        Path d = dest.resolve(f.getFileName().toString());
        if (f.toString().endsWith(".xml")) {
          String x = Files.readString(f, StandardCharsets.UTF_8);
          Files.writeString(d, rewrite(x, fname.startsWith("values"), macros, lib + "/res/" + folder.getFileName() + "/" + f.getFileName()), StandardCharsets.UTF_8);
        } else {
          Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static String rewrite(String x, boolean values, Map<String, String> macros, String where) {
    String y = x;
    if (values) {
      y = dropUnknownFrameworkAttrs(y, STYLEABLE_FW_ATTR, where);  // <attr name="android:lStar"/> in declare-styleable
      y = dropUnknownFrameworkAttrs(y, STYLE_FW_ITEM, where);      // <item name="android:newAttr">..</item> in styles
      y = MACRO_DEF.matcher(y).replaceAll("");                     // aapt2-only <macro>: uses are inlined below
      // aapt2-only shorthand <id name="x"/>
      y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
      // <attr format=".." name="android:x"/> in a declare-styleable: aapt1 calls it a re-definition
      y = y.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      y = y.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
      // aapt2 accepts a fraction in <dimen>; aapt1 wants an item with format="fraction"
      y = y.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    } else {
      y = dropUnknownFrameworkAttrs(y, XML_FW_ATTR, where);        // android:newAttr="..." in layouts, drawables, colors
    }
    y = y.replace("@navigation/", "@" + NAV_TYPE + "/");
    for (int i = 0; i < 10 && y.contains("@macro/"); i++) {
      Matcher m = MACRO_REF.matcher(y);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + where);
        m.appendReplacement(sb, Matcher.quoteReplacement(v));
      }
      m.appendTail(sb);
      y = sb.toString();
    }
    if (!y.equals(x)) report.add("rewrote " + where);
    return y;
  }

  static String dropUnknownFrameworkAttrs(String y, Pattern p, String where) {
    Matcher m = p.matcher(y);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      boolean known = fwNames.contains("attr/" + m.group(1));
      if (!known) report.add("removed android:" + m.group(1) + " (not in framework-res.apk) from " + where);
      m.appendReplacement(sb, known ? Matcher.quoteReplacement(m.group()) : "");
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ---- ids -------------------------------------------------------------------------------------
  static final Pattern ID_REF = Pattern.compile("(?<![:\\w*])@\\+?id/([A-Za-z0-9_.]+)");
  static final Pattern ID_DECL = Pattern.compile("<item\\s+(?:type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\")");

  /**
   * aapt1 knows an id only once it is declared: it applies <public> before it reads layouts, and it rejects forward
   * references ("@id/x" above "@+id/x") that aapt2 accepts. So every id used in a res dir is declared up front in
   * values/zz_ids.xml of that dir; for the app also every id of R.java (code-only ids such as setTag keys).
   */
  static void declareIds(Path res, Set<String> extra) throws IOException {
    Set<String> used = new TreeSet<>(extra), declared = new HashSet<>();
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    for (Path x : xmls) {
      String t = Files.readString(x);
      Matcher m = ID_REF.matcher(t);
      while (m.find()) used.add(m.group(1));
      if (x.getParent().getFileName().toString().startsWith("values")) {
        Matcher d = ID_DECL.matcher(t);
        while (d.find()) declared.add(d.group(1) != null ? d.group(1) : d.group(2));
      }
    }
    used.removeAll(declared);
    if (used.isEmpty()) return;
    List<String> out = new ArrayList<>(List.of("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "<resources>"));
    for (String id : used) out.add("  <item type=\"id\" name=\"" + id + "\"/>");
    out.add("</resources>");
    Files.createDirectories(res.resolve("values"));
    Files.write(res.resolve("values/zz_ids.xml"), out);
  }

  // ---- the hand-written R.java -> public.xml ----------------------------------------------------
  static class RClass {
    final Map<String, Long> ids = new LinkedHashMap<>();   // "layout/activity_main" -> 0x7f0d001d
    final Map<String, long[]> arrays = new LinkedHashMap<>(); // "styleable/Foo" -> ids
    static RClass parse(Path rJava) throws IOException {
      RClass r = new RClass();
      String src = Files.readString(rJava).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
      Matcher cls = Pattern.compile("class\\s+(\\w+)\\s*\\{").matcher(src);
      List<int[]> starts = new ArrayList<>();
      List<String> types = new ArrayList<>();
      while (cls.find()) if (!cls.group(1).equals("R")) { starts.add(new int[]{cls.end()}); types.add(cls.group(1)); }
      Pattern fld = Pattern.compile("static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
      Pattern arr = Pattern.compile("static\\s+(?:final\\s+)?int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}\\s*;");
      for (int i = 0; i < types.size(); i++) {
        String body = src.substring(starts.get(i)[0], i + 1 < types.size() ? starts.get(i + 1)[0] : src.length());
        String type = types.get(i);
        if (type.equals("styleable")) {
          Matcher a = arr.matcher(body);
          while (a.find()) {
            String b = a.group(2).replaceAll("\\s", "");
            r.arrays.put("styleable/" + a.group(1), b.isEmpty() ? new long[0] : Arrays.stream(b.split(",")).mapToLong(Long::decode).toArray());
          }
          continue; // styleable indexes are positions, not ids
        }
        Matcher f = fld.matcher(body);
        while (f.find()) r.ids.put(type + "/" + f.group(1), Long.decode(f.group(2)));
      }
      return r;
    }
  }

  static String tableKey(String rKey) { // R.navigation.x lives in the table as NAV_TYPE/x
    return rKey.startsWith("navigation/") ? NAV_TYPE + rKey.substring("navigation".length()) : rKey;
  }

  static Map<String, Long> writePublicXml(Map<String, Long> ids, Map<String, String> names, Path out) throws IOException {
    Files.createDirectories(out.getParent());
    Map<String, Long> pinned = new LinkedHashMap<>();
    List<String> l = new ArrayList<>();
    l.add("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    l.add("<!-- generated from R.java by build-tools/AndroidRes.java: pins the app's resource ids -->");
    l.add("<resources>");
    for (Map.Entry<String, Long> e : ids.entrySet()) {
      String real = names.get(tableKey(e.getKey()));
      if (real == null) { report.add("R.java has " + e.getKey() + " but no such resource exists: id not pinned"); continue; }
      String[] tn = real.split("/", 2);
      long id = swapType(e.getValue()); // (only differs when attr is not type 0x01 in R.java)
      l.add(String.format("  <public type=\"%s\" name=\"%s\" id=\"%s\"/>", tn[0], tn[1], hex(id)));
      pinned.put(e.getKey(), e.getValue());
    }
    l.add("</resources>");
    Files.write(out, l);
    return pinned;
  }

  /** Every resource in the given res dirs, keyed like R.java names it ("style/AppTheme_Avatar" -> "style/AppTheme.Avatar"). */
  static Map<String, String> scanNames(List<Path> resDirs) throws Exception {
    Map<String, String> names = new HashMap<>();
    javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    for (Path res : resDirs) {
      List<Path> files;
      try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path file : files) {
        String type = file.getParent().getFileName().toString().split("-")[0], fn = file.getFileName().toString();
        if (!type.equals("values")) { put(names, type, fn.replaceAll("\\.9\\.png$", "").replaceAll("\\.[^.]+$", "")); continue; }
        org.w3c.dom.Element root = f.newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
          if (!(n instanceof org.w3c.dom.Element)) continue;
          org.w3c.dom.Element e = (org.w3c.dom.Element) n;
          String tag = e.getTagName(), name = e.getAttribute("name");
          if (name.isEmpty() || tag.equals("public") || tag.equals("eat-comment")) continue;
          if (tag.equals("declare-styleable")) {
            org.w3c.dom.NodeList attrs = e.getElementsByTagName("attr");
            for (int i = 0; i < attrs.getLength(); i++) {
              String an = ((org.w3c.dom.Element) attrs.item(i)).getAttribute("name");
              if (!an.startsWith("android:")) put(names, "attr", an);
            }
            continue;
          }
          if (tag.equals("item")) tag = e.getAttribute("type");
          else if (tag.endsWith("-array")) tag = "array";
          put(names, tag, name);
        }
      }
    }
    return names;
  }

  static void put(Map<String, String> names, String type, String name) {
    names.putIfAbsent(type + "/" + name.replace('.', '_'), type + "/" + name);
  }

  // ---- R.txt -----------------------------------------------------------------------------------
  static class Symbols { // aapt's R.txt: the final ids
    final Map<String, Long> ids = new HashMap<>();
    final Map<String, long[]> arrays = new HashMap<>();
    static Symbols read(Path rtxt) throws IOException {
      Symbols s = new Symbols();
      for (String line : Files.readAllLines(rtxt)) {
        String[] p = line.trim().split("\\s+", 4);
        if (p.length < 4) continue;
        if (p[0].equals("int[]")) s.arrays.put(p[1] + "/" + p[2], Arrays.stream(parseArray(p[3])).map(AndroidRes::swapType).toArray());
        else s.ids.put(p[1] + "/" + p[2], swapType(Long.decode(p[3])));
      }
      return s;
    }
  }

  /** The symbols an AAR's R.txt declares (its own and its dependencies'), styleable children in file order. */
  static class LibSymbols {
    final Map<String, TreeSet<String>> plain = new TreeMap<>();
    final Map<String, LinkedHashMap<String, Integer>> styleables = new TreeMap<>();
    final Map<String, long[]> arrays = new HashMap<>(); // as recorded in the AAR: framework ids real, own ids 0
    boolean isEmpty() { return plain.isEmpty() && styleables.isEmpty(); }
    void read(Path rtxt) throws IOException {
      String current = null;
      for (String line : Files.readAllLines(rtxt)) {
        String[] p = line.trim().split("\\s+", 4);
        if (p.length < 4 || p[0].startsWith("#")) continue;
        if (p[0].equals("int[]")) {
          current = p[2];
          arrays.put(current, parseArray(p[3]));
          styleables.computeIfAbsent(current, k -> new LinkedHashMap<>());
        } else if (p[1].equals("styleable")) {
          if (current == null || !p[2].startsWith(current + "_")) throw new IllegalStateException("unexpected line in " + rtxt + ": " + line);
          styleables.get(current).put(p[2].substring(current.length() + 1), Integer.parseInt(p[3]));
        } else {
          plain.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
        }
      }
    }
  }

  /**
   * Writes <pkg>.R (non-final fields, like AGP's) with aapt's ids. Styleables are rebuilt per library: children
   * "android_x" keep the framework id recorded in the AAR (so android:lStar survives although aapt1 never saw it),
   * the others get aapt's id of attr/x; the array is sorted by id and the indexes follow that order.
   */
  static int writeLibR(String pkg, LibSymbols ls, Symbols all, Path gen) throws IOException {
    int stale = 0;
    StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/* generated by build-tools/AndroidRes.java from the AAR's R.txt and aapt's ids */\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, TreeSet<String>> t : ls.plain.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
      for (String name : t.getValue()) {
        Long v = all.ids.get(t.getKey() + "/" + name);
        if (v == null) { stale++; report.add("stale symbol, not in the compiled table, set to 0: " + pkg + ".R." + t.getKey() + "." + name); v = 0L; }
        sb.append("    public static int ").append(name).append(" = ").append(hex(v)).append(";\n");
      }
      sb.append("  }\n");
    }
    if (!ls.styleables.isEmpty()) {
      sb.append("  public static final class styleable {\n    private styleable() {}\n");
      for (Map.Entry<String, LinkedHashMap<String, Integer>> st : ls.styleables.entrySet()) {
        long[] aarIds = ls.arrays.get(st.getKey());
        List<Map.Entry<String, Long>> children = new ArrayList<>();
        for (Map.Entry<String, Integer> c : st.getValue().entrySet()) {
          Long id;
          if (c.getKey().startsWith("android_")) {
            id = c.getValue() < aarIds.length && aarIds[c.getValue()] != 0 ? aarIds[c.getValue()] : null;
          } else {
            id = all.ids.get("attr/" + c.getKey());
          }
          if (id == null) { stale++; report.add("stale styleable child, id 0: " + pkg + ".R.styleable." + st.getKey() + "_" + c.getKey()); id = 0L; }
          children.add(Map.entry(c.getKey(), id));
        }
        children.sort(Map.Entry.comparingByValue());
        sb.append("    public static int[] ").append(st.getKey()).append(" = {")
          .append(children.stream().map(c -> " " + hex(c.getValue())).collect(Collectors.joining(","))).append(" };\n");
        for (int i = 0; i < children.size(); i++)
          sb.append("    public static int ").append(st.getKey()).append('_').append(children.get(i).getKey()).append(" = ").append(i).append(";\n");
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/') + "/R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
    return stale;
  }

  // ---- moving attr away from type 0x01 (binary patch of the aapt output) ---------------------
  static int attrType = 1;

  /** Swaps type ids 0x01 and attrType in an app resource id (0x7fTTEEEE); everything else unchanged. */
  static long swapType(long id) {
    if (attrType == 1 || ((id >>> 24) & 0xff) != 0x7f) return id;
    long t = (id >> 16) & 0xff;
    if (t == 1) t = attrType; else if (t == attrType) t = 1; else return id;
    return (id & 0xff00ffffL) | (t << 16);
  }

  static int swapInt(java.nio.ByteBuffer b, int pos) { int v = (int) swapType(b.getInt(pos) & 0xffffffffL); b.putInt(pos, v); return v; }

  static void swapValue(java.nio.ByteBuffer b, int pos) { // Res_value {u16 size; u8 res0; u8 dataType; u32 data}
    int type = b.get(pos + 3) & 0xff;
    if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapInt(b, pos + 4); // reference, attribute, dynamic ones
  }

  /** Rewrites resources.arsc and every binary XML of the apk with types 0x01 and attrType exchanged. */
  static void swapTypesInApk(Path apk) throws IOException {
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(apk)));
         ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        if (e.getName().equals("resources.arsc")) patchTable(b);
        else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) patchXml(b);
        ZipEntry o = new ZipEntry(e.getName());
        o.setMethod(e.getMethod());
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32();
          crc.update(data);
          o.setSize(data.length); o.setCompressedSize(data.length); o.setCrc(crc.getValue());
        }
        out.putNextEntry(o);
        out.write(data);
        out.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  static void patchTable(java.nio.ByteBuffer b) {
    int pos = b.getShort(2) & 0xffff; // after the RES_TABLE header
    while (pos < b.limit()) {
      int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
      if (type == 0x0200) patchPackage(b, pos);
      pos += size;
    }
  }

  static void patchPackage(java.nio.ByteBuffer b, int pkg) {
    if (b.getInt(pkg + 8) != 0x7f) return;
    int headerSize = b.getShort(pkg + 2) & 0xffff, pkgSize = b.getInt(pkg + 4);
    // type names: entry i of the typeStrings pool names type i+1 -> swap the two string offsets
    int ts = pkg + b.getInt(pkg + 8 + 4 + 256);
    int count = b.getInt(ts + 8), offsets = ts + (b.getShort(ts + 2) & 0xffff);
    if (attrType > count) throw new IllegalStateException("cannot move attr to type 0x" + Integer.toHexString(attrType) + ": only " + count + " types");
    int a = b.getInt(offsets), z = b.getInt(offsets + 4 * (attrType - 1));
    b.putInt(offsets, z);
    b.putInt(offsets + 4 * (attrType - 1), a);
    for (int pos = pkg + headerSize; pos < pkg + pkgSize; ) {
      int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
      if (type == 0x0202 || type == 0x0201) { // type spec / type: u8 id at +8
        int id = b.get(pos + 8) & 0xff;
        b.put(pos + 8, (byte) (id == 1 ? attrType : id == attrType ? 1 : id));
      }
      if (type == 0x0201) {
        int flags = b.get(pos + 9) & 0xff;
        if ((flags & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks are not expected from aapt1");
        int entryCount = b.getInt(pos + 12), entriesStart = b.getInt(pos + 16);
        for (int i = 0; i < entryCount; i++) {
          int off = b.getInt(pos + hs + 4 * i);
          if (off == -1) continue;
          int e = pos + entriesStart + off, esize = b.getShort(e) & 0xffff, eflags = b.getShort(e + 2) & 0xffff;
          if ((eflags & 0x0001) != 0) { // complex: parent, count, ResTable_map[count] {u32 name; Res_value}
            swapInt(b, e + 8);
            int n = b.getInt(e + 12);
            for (int m = 0, mp = e + esize; m < n; m++, mp += 12) { swapInt(b, mp); swapValue(b, mp + 4); }
          } else {
            swapValue(b, e + esize);
          }
        }
      }
      pos += size;
    }
  }

  static void patchXml(java.nio.ByteBuffer b) {
    for (int pos = b.getShort(2) & 0xffff; pos < b.limit(); ) {
      int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
      if (type == 0x0180) { // resource map: attribute ids
        for (int p = pos + hs; p < pos + size; p += 4) swapInt(b, p);
      } else if (type == 0x0102) { // start element: attributes' typed values
        int ext = pos + hs, start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
        for (int i = 0; i < n; i++) swapValue(b, ext + start + i * asize + 12);
      } else if (type == 0x0104) { // cdata
        swapValue(b, pos + hs + 4);
      }
      pos += size;
    }
  }

  // ---- misc ------------------------------------------------------------------------------------
  static long[] parseArray(String s) {
    String b = s.replaceAll("[{}\\s]", "");
    return b.isEmpty() ? new long[0] : Arrays.stream(b.split(",")).mapToLong(Long::decode).toArray();
  }

  static long[] sorted(long[] a) { long[] c = a.clone(); Arrays.sort(c); return c; }

  static String hex(long v) { return String.format("0x%08x", v); }

  static void run(List<String> cmd, Path log) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    Files.writeString(log, out);
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (exit " + rc + "); command in target/android/aapt-command.txt");
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
