/*
 * Runs in one of two modes chosen by args[0]. In the resource mode each library folder is read
 * twice: first every macro definition from all its XML files goes into one map, then each file is
 * copied, with XML passed through fix together with that map, the framework name set and the
 * file's folder name, and other files copied byte for byte. fix applies its rewrites in a fixed
 * order and uses dropUnknown and dedupe as helpers. In the --r mode addLStar rewrites each R.java
 * in place.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Copies the libraries' resources (args[0]/<lib>/res) to args[1] in a form Debian's aapt (API 29) reads:
 * newer aapt2 syntax (&lt;id&gt; tags, macros, percent dimens, forward @id references) is written the old way,
 * android: attributes the framework in args[2] (one name a line) lacks are left out, and a styleable names an
 * android: attribute once, without a format. With "--r <dir>" it instead puts android:lStar (API 31, left out
 * above) back into the ColorStateListItem styleable of every R.java under dir, as androidx.core reads it there.
 */
public class LibRes {
    /**
     * Group 1 is the name and group 2 the value, which can't contain '<'; the leading whitespace
     * is part of the match, so removing a definition leaves no blank indentation behind.
     */
    private static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    private static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * DOTALL lets a match span lines, and the reluctant .*? ends at the first closing tag, so each
     * styleable is matched on its own.
     */
    private static final Pattern STYLEABLE = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL);
    private static final Pattern ATTR_NAME = Pattern.compile("<attr name=\"([^\"]+)\"");

    private static final int LSTAR = 0x01010647;

    public static void main(String[] args) throws IOException {
        if (args[0].equals("--r")) {
            try (Stream<Path> walk = Files.walk(Paths.get(args[1]))) {
                // addLStar returns the text unchanged once the lStar constant is present, so a
                // second run leaves every R.java as it was.
                for (Path r : walk.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                    Files.write(r, addLStar(read(r)).getBytes(StandardCharsets.UTF_8));
                }
            }
            return;
        }
        Path in = Paths.get(args[0]), out = Paths.get(args[1]);
        Set<String> framework = new HashSet<>(Files.readAllLines(Paths.get(args[2])));
        try (DirectoryStream<Path> libs = Files.newDirectoryStream(in)) {
            for (Path lib : libs) {
                Path res = lib.resolve("res");
                if (!Files.isDirectory(res)) {
                    continue;
                }
                List<Path> files;
                try (Stream<Path> walk = Files.walk(res)) {
                    files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
                }
                // Filled before any file is written, so a reference resolves even when its macro
                // is defined in another file; a name defined twice keeps the value found last in
                // walk order.
                Map<String, String> macros = new HashMap<>();
                for (Path f : files) {
                    if (f.toString().endsWith(".xml")) {
                        Matcher m = MACRO.matcher(read(f));
                        while (m.find()) {
                            macros.put(m.group(1), m.group(2).trim());
                        }
                    }
                }
                Path libOut = out.resolve(lib.getFileName());
                Files.createDirectories(libOut);
                // A library folder that has res but no AndroidManifest.xml makes this copy throw
                // and stops the whole run.
                Files.copy(lib.resolve("AndroidManifest.xml"), libOut.resolve("AndroidManifest.xml"), StandardCopyOption.REPLACE_EXISTING);
                for (Path f : files) {
                    // Relativizing against lib rather than res keeps the res/ prefix, so
                    // lib/res/values/a.xml lands at libOut/res/values/a.xml.
                    Path target = libOut.resolve(lib.relativize(f).toString());
                    Files.createDirectories(target.getParent());
                    if (f.toString().endsWith(".xml")) {
                        Files.write(target, fix(read(f), macros, framework, f.getParent().getFileName().toString()).getBytes(StandardCharsets.UTF_8));
                    } else {
                        Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    private static String addLStar(String r) {
        Matcher array = Pattern.compile("public static final int\\[\\] ColorStateListItem = \\{([^}]*)\\};").matcher(r);
        if (!array.find() || r.contains("ColorStateListItem_android_lStar")) {
            return r;
        }
        List<Integer> ids = new ArrayList<>();
        Matcher hex = Pattern.compile("0x[0-9a-fA-F]+").matcher(array.group(1));
        while (hex.find()) {
            ids.add(Integer.parseUnsignedInt(hex.group().substring(2), 16));
        }
        List<Integer> sorted = new ArrayList<>(ids);
        sorted.add(LSTAR);
        // Example with made-up ids: an array {0x7f000001, 0x01000001} with index constants 0 and 1
        // sorts to {0x01000001, LSTAR, 0x7f000001}, so constant 0 becomes 2, constant 1 becomes 0,
        // and ColorStateListItem_android_lStar = 1 is added.
        Collections.sort(sorted);
        String body = sorted.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", "));
        r = r.substring(0, array.start(1)) + " " + body + " " + r.substring(array.end(1));
        // ids keeps the old order, so each old index picks its id there, and that id's position in
        // sorted becomes the new index.
        r = Pattern.compile("(public static final int ColorStateListItem_\\w+\\s*=\\s*)(\\d+);").matcher(r)
                .replaceAll(m -> m.group(1) + sorted.indexOf(ids.get(Integer.parseInt(m.group(2)))) + ";");
        return r.replace("public static final int[] ColorStateListItem = {",
                "public static final int ColorStateListItem_android_lStar = " + sorted.indexOf(LSTAR) + ";\n        public static final int[] ColorStateListItem = {");
    }

    private static String read(Path f) throws IOException {
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }

    private static String fix(String s, Map<String, String> macros, Set<String> framework, String folder) {
        s = MACRO.matcher(s).replaceAll("");
        // Up to five passes resolve macros that name other macros; an undefined name stays in
        // place, and the cap stops it, or a cycle, from looping forever.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            s = MACRO_REF.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        }
        // For example <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
        // name="w">50%</item>; the format is stripped from an android: attr only when it is
        // written before name.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
             .replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
             .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
             .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        // Each pass removes the leading whitespace with the dropped text so no gap remains; a name
        // outside the framework set is removed wherever it appears in any of these three forms.
        s = dropUnknown(s, "\\s*<attr name=\"android:([A-Za-z0-9_]+)\"\\s*/>", framework);
        s = dropUnknown(s, "\\s*<item name=\"android:([A-Za-z0-9_]+)\">[^<]*</item>", framework);
        s = dropUnknown(s, "\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"", framework);
        s = STYLEABLE.matcher(s).replaceAll(m -> Matcher.quoteReplacement(dedupe(m.group())));
        if (folder.startsWith("layout")) {
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s;
    }

    private static String dropUnknown(String s, String regex, Set<String> framework) {
        return Pattern.compile(regex).matcher(s)
                .replaceAll(m -> framework.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    }

    /**
     * Drops a self-closing attr line whose name was already seen; attrs with a body, all other
     * lines and a second attr on the same line are kept.
     */
    private static String dedupe(String styleable) {
        Set<String> seen = new HashSet<>();
        StringBuilder b = new StringBuilder();
        for (String line : styleable.split("\n", -1)) {
            Matcher a = ATTR_NAME.matcher(line);
            if (a.find() && line.contains("/>") && !seen.add(a.group(1))) {
                continue;
            }
            b.append(line).append('\n');
        }
        // split with -1 keeps trailing empty pieces, so removing the one newline appended after
        // the last piece gives back the same line count.
        return b.substring(0, b.length() - 1);
    }
}
