// Build step run by Maven (exec-maven-plugin) before compiling: unpacks the AARs that copy-dependencies put
// in target/aar (main ones beside the compiled classes, test-only ones beside the test classes), runs
// Debian's aapt over the app's resources and the AARs' to make R for every package and the resources APK,
// and writes the test_config.properties through which Robolectric loads that APK.
// Usage: java build/AndroidBuild.java <project base dir>

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Set<String> packages = new LinkedHashSet<>(List.of("cn.jzvd", "com.renrimex.common"));
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        unpackAll(target.resolve("aar/main"), target.resolve("classes"), target.resolve("aar-res"), packages, resDirs);
        unpackAll(target.resolve("aar/test"), target.resolve("test-classes"), null, packages, resDirs);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        try (Writer out = Files.newBufferedWriter(config)) {
            out.write("android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n");
            out.write("android_resource_apk=" + apk + "\n");
        }
    }

    /** Unpacks every AAR below {@code aars}: its classes.jar into {@code classes}, its res/ (when given a place). */
    static void unpackAll(Path aars, Path classes, Path resOut, Set<String> packages, List<Path> resDirs)
            throws IOException {
        if (!Files.isDirectory(aars)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(aars)) {
            files = walk.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            String name = aars.relativize(aar).toString().replace('/', '_').replace(".aar", "");
            Path res = resOut == null ? null : resOut.resolve(name).resolve("res");
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry entry : zip.stream().collect(Collectors.toList())) {
                    if (entry.getName().equals("classes.jar")) {
                        unzip(zip.getInputStream(entry), classes);
                    } else if (entry.getName().equals("AndroidManifest.xml") && resOut != null) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(entry).readAllBytes(), "UTF-8"));
                        if (m.find()) {
                            packages.add(m.group(1));
                        }
                    } else if (res != null && entry.getName().startsWith("res/") && !entry.isDirectory()) {
                        Path out = res.resolve(entry.getName().substring(4));
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(entry), out, StandardCopyOption.REPLACE_EXISTING);
                        hasRes = true;
                    }
                }
            }
            if (hasRes) {
                resDirs.add(res);
            }
        }
    }

    static void unzip(InputStream jar, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(into)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
