// Build step: copies res/ and pins each defined resource that the given R.java names to its id there.
// Usage: java tools/PinIds.java <R.java> <res dir> <output res dir> <dir for the R that aapt writes>
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * R.java gives each type/name its id, the walk of res/ copies files and collects the defined
 * type/name keys, and public.xml then pins each defined key that R.java has an id for.
 */
public class PinIds {
	public static void main(String[] args) throws IOException {
		Map<String, String> ids = new TreeMap<String, String>();
		String type = null;
		Pattern cls = Pattern.compile("public static final class (\\w+) \\{");
		Pattern field = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+);");
		// The type is the latest inner class seen; styleable is skipped because public.xml
		// declares no such type.
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			Matcher m = cls.matcher(line);
			if (m.find()) {
				type = m.group(1);
				continue;
			}
			m = field.matcher(line);
			// For example, app_name = 0x7f050000 inside class string becomes "string/app_name"
			// mapped to "0x7f050000".
			if (m.find() && type != null && !type.equals("styleable")) {
				ids.put(type + "/" + m.group(1), m.group(2));
			}
		}

		Path src = Paths.get(args[1]);
		Path out = Paths.get(args[2]);
		Set<String> defined = new TreeSet<String>();
		Set<String> layoutIds = new TreeSet<String>();
		Pattern plusId = Pattern.compile("@\\+id/(\\w+)");
		Pattern value = Pattern.compile("<(string|color|dimen|style|array|string-array|integer-array|attr|drawable|integer|bool|item)\\b[^>]*?name=\"([\\w.]+)\"([^>]*)>");
		Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
		try (Stream<Path> files = Files.walk(src)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// Each file keeps its relative path under the output directory.
				Path target = out.resolve(src.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
					continue;
				}
				Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
				// Qualifiers are dropped, so values-zh gives values and drawable-hdpi gives
				// drawable.
				String dir = f.getParent().getFileName().toString().split("-")[0];
				String name = f.getFileName().toString();
				// Files in values that are not .xml are copied but not scanned.
				if (name.endsWith(".xml") || !dir.equals("values")) {
					// Raw files are not read, so they add no ids.
					String text = dir.equals("raw") ? "" : new String(Files.readAllBytes(f), "UTF-8");
					Matcher m = plusId.matcher(text);
					while (m.find()) {
						layoutIds.add(m.group(1));
					}
					if (dir.equals("values")) {
						m = value.matcher(text);
						while (m.find()) {
							String t = m.group(1);
							// An item counts only with a type attribute, so <item type="id"
							// name="x"/> gives "id/x".
							if (t.equals("item")) {
								Matcher it = itemType.matcher(m.group(0));
								if (!it.find()) {
									continue;
								}
								t = it.group(1);
							}
							// Both string-array and integer-array map to "array".
							if (t.endsWith("-array")) {
								t = "array";
							}
							// Dots become underscores as in R.java, so style AppTheme.Dark gives
							// "style/AppTheme_Dark".
							defined.add(t + "/" + m.group(2).replace('.', '_'));
						}
					} else {
						// The name ends at the first dot, so drawable-hdpi/icon.9.png gives
						// "drawable/icon".
						defined.add(dir + "/" + name.substring(0, name.indexOf('.')));
					}
				}
			}
		}
		for (String id : layoutIds) {
			defined.add("id/" + id);
		}

		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		// The TreeSet keeps the output sorted; keys absent from R.java are not pinned.
		for (String key : defined) {
			String id = ids.get(key);
			if (id == null) {
				continue;
			}
			String[] parts = key.split("/");
			String resName = parts[1];
			if (parts[0].equals("style")) {
				resName = styleName(src, resName);
			}
			pub.append(String.format("\t<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", parts[0], resName, id));
			// Ids are also declared in ids.xml, alongside their public entry.
			if (parts[0].equals("id")) {
				idx.append(String.format("\t<item type=\"id\" name=\"%s\"/>\n", resName));
			}
		}
		Files.createDirectories(out.resolve("values"));
		Files.createDirectories(Paths.get(args[3]));
		// This runs after the copy, so it replaces any public.xml that the copy brought over.
		Files.write(out.resolve("values/public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
		Files.write(out.resolve("values/ids.xml"), (idx + "</resources>\n").getBytes("UTF-8"));
	}

	// R.java writes a style's dots as underscores; find the name as res/ spells it.
	private static String styleName(Path src, String rName) throws IOException {
		// The first style in any values folder whose name, with dots as underscores, equals rName
		// wins.
		try (Stream<Path> files = Files.walk(src)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(f) && f.getParent().getFileName().toString().startsWith("values")) {
					Matcher m = Pattern.compile("<style name=\"([\\w.]+)\"").matcher(new String(Files.readAllBytes(f), "UTF-8"));
					while (m.find()) {
						if (m.group(1).replace('.', '_').equals(rName)) {
							return m.group(1);
						}
					}
				}
			}
		}
		// With no match, the R.java spelling is used as it stands.
		return rName;
	}
}
