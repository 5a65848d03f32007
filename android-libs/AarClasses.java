import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.Collections;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Copies the classes of every AAR's classes.jar (and libs/*.jar) found in args[0] into the directory args[1],
 * and each AAR's AndroidManifest.xml and res/ into args[2]/<aar name>/ for aapt. Resource folders for API levels
 * above 29 are left out: Debian's aapt links against the API 29 framework.
 */
public class AarClasses {
    private static final Pattern NEWER_API = Pattern.compile("^res/[^/]*-v(\\d+)/");
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]);
        Path out = Paths.get(args[1]).toAbsolutePath().normalize();
        Path resOut = Paths.get(args[2]).toAbsolutePath().normalize();
        int n = 0;
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(in, "*.aar")) {
            for (Path aar : aars) {
                Path libOut = resOut.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    // The old support library (com.android.support, packages android.support.*) is here for the
                    // classes AHBottomNavigation loads; its res would be a second copy of AndroidX's and Material's
                    // in aapt, so it stays out (its manifest names the package that gets an R of the same
                    // resources), and the few classes it shares with androidx.core keep AndroidX's copy.
                    boolean classesOnly = manifestPackage(zip).startsWith("android.support.");
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String name = e.getName();
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                                copyClasses(jar, out, !classesOnly);
                            }
                        } else if (!e.isDirectory()
                                && (name.equals("AndroidManifest.xml") || (!classesOnly && name.startsWith("res/")))) {
                            Matcher m = NEWER_API.matcher(name);
                            if (m.find() && Integer.parseInt(m.group(1)) > 29) {
                                continue;
                            }
                            Path target = libOut.resolve(name).normalize();
                            Files.createDirectories(target.getParent());
                            Files.copy(zip.getInputStream(e), target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                n++;
            }
        }
        System.out.println("AarClasses: merged " + n + " AARs into " + out);
    }

    private static String manifestPackage(ZipFile zip) throws IOException {
        ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
        if (manifest == null) {
            return "";
        }
        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : "";
    }

    private static void copyClasses(ZipInputStream jar, Path out, boolean replace) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
                    || name.startsWith("META-INF/versions/")) {
                continue;
            }
            Path target = out.resolve(name).normalize();
            if (!target.startsWith(out)) {
                continue;
            }
            Files.createDirectories(target.getParent());
            if (replace) {
                Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
            } else if (!Files.exists(target)) {
                Files.copy(jar, target);
            }
        }
    }
}
