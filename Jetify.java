/*
 * Rewrites, in place, every .class file found under the folder named by the first argument, so
 * that references to support-library types point at AndroidX types. Each file's bytes go through a
 * ClassReader, then a ClassRemapper that sends every internal class name to the anonymous
 * Remapper, then a ClassWriter whose output replaces the file. The Remapper matches names against
 * MAP by prefix, in table order.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Build step: the SmartRefreshLayout AARs are compiled against the old support library. This rewrites
 * their classes (unpacked under the given folder) to the AndroidX names, as Android's Jetifier does.
 */
public class Jetify {
    /**
     * Pairs of old and new internal-name prefixes. The first pair whose old prefix starts a name
     * wins, so the ViewPager entry must stay above the broader android/support/v4/view/ entry.
     */
    private static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        // Keeps the rest of the name, including nested-class suffixes. For
                        // example, android/support/v4/view/ViewPager$OnPageChangeListener becomes
                        // androidx/viewpager/widget/ViewPager$OnPageChangeListener, while
                        // android/support/v4/view/ViewCompat falls through to the later entry and
                        // becomes androidx/core/view/ViewCompat.
                        return m[1] + name.substring(m[0].length());
                    }
                }
                // A name that matches no prefix, such as java/lang/String, passes through
                // unchanged.
                return name;
            }
        };
        // try-with-resources closes the walk's directory handles. With no argument, args[0] throws
        // ArrayIndexOutOfBoundsException before any file is touched.
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            // Iterating through a method-reference Iterable, rather than calling forEach, lets the
            // IOException from reading and writing propagate out of main.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(p));
                // With flags 0 nothing is recomputed, so the frames and max values visited from
                // the reader are written back as they are.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(p, writer.toByteArray());
            }
        }
    }
}
