import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step: unpacks each AAR that maven-dependency-plugin copied, so that aapt can link its res/
 * and the compiler, Surefire and exec see its classes. Runtime AARs go to target/classes, AARs that
 * only tests use go to target/test-classes. aapt2's short id items are rewritten for aapt v1.
 * Arguments: aar dir (with main/ and test/), classes dir, test classes dir.
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]);
        // The main pass gets an empty skip set. The names it returns (file names without .aar)
        // keep the test pass from extracting an AAR that is already on the main classpath into
        // test classes.
        Set<String> main = unpack(aars.resolve("main"), Paths.get(args[1]), Collections.emptySet());
        unpack(aars.resolve("test"), Paths.get(args[2]), main);
    }

    static Set<String> unpack(Path dir, Path classes, Set<String> skip) throws IOException {
        Set<String> names = new HashSet<>();
        if (!Files.isDirectory(dir)) return names;
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) { s.forEach(files::add); }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            names.add(name);
            Path out = dir.resolve(name);
            // The name is recorded before this skip check, so an AAR that is already done still
            // lands in the returned set.
            if (skip.contains(name) || Files.exists(out.resolve(".done"))) continue;
            unzip(Files.newInputStream(aar), out, null);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                try (var walk = Files.walk(res)) {
                    for (Path f : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".xml")
                            && f.getParent().getFileName().toString().startsWith("values"))::iterator) {
                        String x = Files.readString(f);
                        // Example: <id name="foo" /> becomes <item type="id" name="foo"/>. The
                        // file is written back only when a match changed its text.
                        String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        if (!x.equals(y)) Files.writeString(f, y);
                    }
                }
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
            if (Files.isDirectory(out.resolve("libs"))) {
                try (DirectoryStream<Path> s = Files.newDirectoryStream(out.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
            }
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes, "META-INF/");
            // The marker is created last, so a run that fails part way through extracts this AAR
            // again next time.
            Files.createFile(out.resolve(".done"));
        }
        return names;
    }

    static void unzip(InputStream in, Path to, String skipPrefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                Path p = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
