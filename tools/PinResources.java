/*
 * Reads the integer constants of R.java into a map keyed "type/name", then walks every file under
 * the res folder to collect the keys it defines and the ids it creates. It then builds both output
 * files from those collections. main holds the number map and both sorted sets; addValues only
 * adds keys to the set it is given. The R.java pass must finish first, because the id and public
 * loops look every key up in that map. TreeMap and TreeSet keep each written list in sorted key
 * order, whatever order the file walk visits files in.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins every resource that a res/ folder defines to the number the committed R.java gives it.
 * Writes values/public.xml (one entry per defined resource that R.java names) and values/ids.xml (every id
 * that a layout creates with "@+id/" or that a values/ids.xml declares, which aapt must see declared to pin
 * it) into that res/ folder.
 * Usage: java tools/PinResources.java R.java resDir
 */
public class PinResources {
    /**
     * Each nested class line of R.java sets the resource type used as the key prefix for the int
     * fields that follow it.
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Only scalar fields match: an "int[]" declaration has no space right after "int", so array
     * fields are never read.
     */
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (-?\\d+);");
    /**
     * "string-array" and "integer-array" come before "string" and "integer" because \b also holds
     * before "-", so "<string-array" would otherwise match as tag "string". Group 2 is the rest of
     * the opening tag, attributes included.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|declare-styleable|string|color|dimen|style|array|attr|item|bool|integer|drawable|plurals|fraction)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Map<String, Integer> numbers = new TreeMap<>();
        String type = null;
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = FIELD.matcher(line);
            // Fields of the styleable class are skipped, so no "styleable/" key ever gets a
            // number.
            if (f.find() && type != null && !type.equals("styleable")) {
                // For example, "public static final int icon = 2130837504;" under class drawable
                // gives key "drawable/icon".
                numbers.put(type + "/" + f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        Path res = Paths.get(args[1]);
        TreeSet<String> defined = new TreeSet<>();
        TreeSet<String> newIds = new TreeSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String dir = file.getParent().getFileName().toString();
                // Qualifiers after the first dash are dropped, so "layout-land" and "layout" both
                // give type "layout".
                String dirType = dir.split("-")[0];
                String name = file.getFileName().toString();
                if (name.endsWith(".xml")) {
                    String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                    Matcher m = NEW_ID.matcher(xml);
                    // Ids are collected from every xml file this way, values files included.
                    while (m.find()) {
                        newIds.add(m.group(1));
                    }
                    if (dirType.equals("values")) {
                        // Skipped so the tool never reads back its own public.xml output.
                        if (name.equals("public.xml")) {
                            continue;
                        }
                        // Ids declared here are only candidates; they join defined later, and only
                        // if R.java has a number for them.
                        if (name.equals("ids.xml")) {
                            TreeSet<String> declared = new TreeSet<>();
                            addValues(xml, declared);
                            for (String key : declared) {
                                if (key.startsWith("id/")) {
                                    newIds.add(key.substring(3));
                                }
                            }
                            continue;
                        }
                        addValues(xml, defined);
                        continue;
                    }
                }
                // Files outside values, and non-xml files, define one resource named by the file
                // name up to its first dot, e.g. "drawable-hdpi/icon.9.png" gives "drawable/icon".
                defined.add(dirType + "/" + name.substring(0, name.indexOf('.')));
            }
        }
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : newIds) {
            // Ids that R.java gives no number are left out of both output files.
            if (numbers.containsKey("id/" + id)) {
                ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
                defined.add("id/" + id);
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String key : defined) {
            // R.java names turn dots into underscores, so style "Theme.App" is looked up as
            // "style/Theme_App" but published under its dotted name.
            Integer number = numbers.get(key.replace('.', '_'));
            if (number == null) {
                System.err.println("PinResources: not in R.java, left unpinned: " + key);
                continue;
            }
            String[] parts = key.split("/");
            // toHexString writes the bits unsigned, e.g. 2130837504 becomes id "0x7f020000".
            pub.append("    <public type=\"").append(parts[0]).append("\" name=\"").append(parts[1])
                    .append("\" id=\"0x").append(Integer.toHexString(number)).append("\"/>\n");
        }
        // Creates values/ when the res folder has none, before either file is written.
        Files.createDirectories(res.resolve("values"));
        Files.write(res.resolve("values/ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(res.resolve("values/public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adds one "type/name" key per resource-defining opening tag in a values file. Tags without a
     * name attribute are skipped before the switch, so an unnamed declare-styleable records no
     * range.
     */
    private static void addValues(String xml, TreeSet<String> defined) {
        Matcher m = VALUE.matcher(xml);
        // -1 means no declare-styleable has been seen yet, so the default case excludes nothing.
        int styleableEnd = -1;
        while (m.find()) {
            String tag = m.group(1);
            Matcher n = NAME.matcher(m.group(2));
            if (!n.find()) {
                continue;
            }
            String name = n.group(1);
            switch (tag) {
                case "declare-styleable":
                    // If no closing tag follows, indexOf gives -1 and later tags are not excluded.
                    styleableEnd = xml.indexOf("</declare-styleable>", m.end());
                    break;
                case "string-array":
                case "integer-array":
                    defined.add("array/" + name);
                    break;
                case "item": {
                    Matcher t = TYPE.matcher(m.group(2));
                    // items inside a style or array have no type; only typed items define a resource
                    if (t.find()) {
                        defined.add(t.group(1) + "/" + name);
                    }
                    break;
                }
                case "attr":
                    // Attributes named with an "android:" prefix are skipped, so only unprefixed
                    // attr names become keys.
                    if (!n.group(1).startsWith("android:")) {
                        defined.add("attr/" + name);
                    }
                    break;
                default:
                    // A default-case tag that opens before the closing tag of the most recent
                    // declare-styleable is not counted as a resource.
                    if (!(m.start() < styleableEnd)) {
                        defined.add(tag + "/" + name);
                    }
            }
        }
    }
}
