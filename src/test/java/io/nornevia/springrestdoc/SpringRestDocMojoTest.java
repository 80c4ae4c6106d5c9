/*
 * Tests the two plugin goals end to end against temporary folders. GenerateTemplatesMojo scans
 * compiled classes and writes Markdown templates plus a springrestdoc.xml index into the
 * documentation folder. WriteWikiMojo reads that index, fills double-brace placeholders from
 * fragment files and writes the pages to the output folder. Every test goes through execute, which
 * builds a minimal MavenProject and injects fields by reflection, and then reads the files back as
 * UTF-8.
 */
package io.nornevia.springrestdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.maven.artifact.DefaultArtifact;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs both goals as Maven would: the parameters are set on the Mojo fields, and the project's
 * build output is the test classes, which hold the sample controllers.
 */
public class SpringRestDocMojoTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so tests share no
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generateWritesTemplatesAndIndexForMappedRestControllers() throws Exception {
        File doc = this.tmp.newFolder("doc");
        // Not created here: the assertion below shows that generate creates the output folder
        // itself.
        File out = new File(this.tmp.getRoot(), "wiki");

        this.execute(new GenerateTemplatesMojo(), doc, out);

        assertTrue(out.isDirectory());
        String home = read(doc, "Home.md");
        assertTrue(home, home.startsWith("# Spring REST Documentation\n{{preamble}}\n"));
        // Each controller is linked by its class-level path to a page named after its simple class
        // name.
        assertTrue(home, home.contains("[/books](BookController)"));

        String controller = read(doc, "BookController.md");
        // One row per mapped method, holding the HTTP method, the method-level path and a link to
        // the ClassName_method page.
        assertTrue(controller, controller.contains("| GET | /{id} | [getBook](BookController_getBook) |"));
        assertTrue(controller, controller.contains("| GET | / | [listBooks](BookController_listBooks) |"));
        assertTrue(controller, controller.contains("| POST | / | [addBook](BookController_addBook) |"));
        // count has a path but no HTTP method, so it gets no row.
        assertFalse(controller, controller.contains("count"));

        String getBook = read(doc, "BookController_getBook.md");
        assertTrue(getBook, getBook.contains("### URL\n/{id}\n"));
        // The " +" lets the regex accept padded column widths.
        assertTrue(getBook, getBook.matches("(?s).*\\| id +\\| long +\\| \\{\\{param1\\}\\} \\|\n.*"));
        String addBook = read(doc, "BookController_addBook.md");
        // A @RequestBody parameter is listed as JSON object with the simple name of its type, and
        // a header as HEADER plus the header name.
        assertTrue(addBook, addBook.matches("(?s).*\\| JSON object \\| Book +\\| \\{\\{param2\\}\\} \\|\n.*"));
        assertTrue(addBook, addBook.matches("(?s).*\\| HEADER X-User +\\| String +\\| \\{\\{header3\\}\\} \\|\n.*"));
        // A List<Book> return type is described as List of Book.
        assertTrue(read(doc, "BookController_listBooks.md").contains("### Returns\nList of Book\n"));
        String part = read(doc, "InternalController_part.md");
        // The annotations on part give no names, so \w+ accepts whatever name the generator
        // derives.
        assertTrue(part, part.matches("(?s).*\\| \\w+ +\\| String +\\| \\{\\{param2\\}\\} \\|\n.*"));
        assertTrue(part, part.matches("(?s).*\\| HEADER \\w+ +\\| String +\\| \\{\\{header3\\}\\} \\|\n.*"));

        String index = read(doc, "springrestdoc.xml");
        assertTrue(index, index.contains("<path>BookController_getBook.md</path>"));
        // Without a blacklist, InternalController is documented too.
        assertTrue(new File(doc, "InternalController_status.md").exists());
        assertFalse(new File(doc, "BookController_count.md").exists());
        // UnmappedController has no class-level mapping and PlainController is not a
        // @RestController, so neither appears in files or the index.
        assertFalse(new File(doc, "UnmappedController.md").exists());
        assertFalse(new File(doc, "PlainController.md").exists());
        assertFalse(index, index.contains("Unmapped") || index.contains("Plain"));
    }

    @Test
    public void generateWithoutCompiledOutputWritesHomePageOnly() throws Exception {
        File doc = this.tmp.newFolder("doc");

        // The classes folder does not exist, so no controllers are found.
        this.execute(new GenerateTemplatesMojo(), doc, new File(this.tmp.getRoot(), "wiki"), new File(this.tmp.getRoot(), "classes"));

        // Only the heading and the preamble and postfix placeholders remain, with no controller
        // links.
        assertEquals("# Spring REST Documentation\n{{preamble}}\n{{postfix}}\n", read(doc, "Home.md"));
    }

    @Test
    public void generateLeavesOutBlacklistedControllers() throws Exception {
        File doc = this.tmp.newFolder("doc");
        // The entry matches the class-level path of InternalController exactly.
        write(doc, "springrestdoc-blacklist.xml", "<blacklist>\n  <endpoint>/internal</endpoint>\n</blacklist>\n");

        this.execute(new GenerateTemplatesMojo(), doc, new File(this.tmp.getRoot(), "wiki"));

        // A blacklisted controller loses its page, its method pages, its Home link and its index
        // entries, while other controllers stay.
        assertFalse(new File(doc, "InternalController.md").exists());
        assertFalse(new File(doc, "InternalController_status.md").exists());
        assertFalse(read(doc, "Home.md").contains("/internal"));
        assertFalse(read(doc, "springrestdoc.xml").contains("Internal"));
        assertTrue(new File(doc, "BookController_getBook.md").exists());
    }

    @Test
    public void generateKeepsEveryControllerWithEmptyBlacklist() throws Exception {
        File doc = this.tmp.newFolder("doc");
        // An element with no endpoint children still parses and filters nothing.
        write(doc, "springrestdoc-blacklist.xml", "<blacklist/>\n");

        this.execute(new GenerateTemplatesMojo(), doc, new File(this.tmp.getRoot(), "wiki"));

        assertTrue(new File(doc, "InternalController.md").exists());
    }

    @Test
    public void writeFillsFragmentsAndAppendsInlinePages() throws Exception {
        File doc = this.tmp.newFolder("doc");
        File out = new File(this.tmp.getRoot(), "wiki");
        // Home is the root page and Books its child; Books_get is inline, so it belongs inside
        // Books.md.
        write(doc, "springrestdoc.xml", "<documentation>\n  <title>T</title>\n  <index>\n"
                + "    <path>Home.md</path>\n    <inline>true</inline>\n"
                + "    <page>\n      <path>Books.md</path>\n      <inline>false</inline>\n"
                + "      <page>\n        <path>Books_get.md</path>\n        <inline>true</inline>\n      </page>\n"
                + "    </page>\n  </index>\n</documentation>\n");
        write(doc, "Home.md", "# Home\n{{preamble}}\n{{postfix}}\n");
        // Fragments are found by appending _name to the file stem: Home plus preamble gives
        // Home_preamble, and that plus sub gives Home_preamble_sub.
        write(doc, "Home_preamble.md", "Welcome the {{sub}} API\nline two\n");
        write(doc, "Home_preamble_sub.md", "nested part");
        write(doc, "Books.md", "| id | long | {{param1}} |\n");
        write(doc, "Books_param1.md", "The book id\n");
        write(doc, "Books_get.md", "get {lone {\n");

        this.execute(new WriteWikiMojo(), doc, out);

        // Shows nested filling: {{sub}} inside the preamble fragment is replaced as well. Home.md
        // is still written although the root is marked inline.
        assertEquals("# Home\nWelcome the nested part API\nline two\n\n", read(out, "Home.md"));
        // The inline child's text is appended to its parent's file, and single braces are copied
        // literally.
        assertEquals("| id | long | The book id |\nget {lone {\n", read(out, "Books.md"));
        // An inline page gets no file of its own.
        assertFalse(new File(out, "Books_get.md").exists());
    }

    @Test(expected = MojoExecutionException.class)
    public void writeFailsWithoutIndex() throws Exception {
        // The doc folder has no springrestdoc.xml, so the goal fails.
        this.execute(new WriteWikiMojo(), this.tmp.newFolder("doc"), new File(this.tmp.getRoot(), "wiki"));
    }

    @Test(expected = MojoExecutionException.class)
    public void writeFailsOnUnclosedPlaceholder() throws Exception {
        File doc = this.tmp.newFolder("doc");
        write(doc, "springrestdoc.xml", "<documentation>\n  <index>\n    <path>Home.md</path>\n  </index>\n</documentation>\n");
        // {{a} opens a placeholder that no }} closes, which fails the goal.
        write(doc, "Home.md", "text {{a}x\n");

        this.execute(new WriteWikiMojo(), doc, new File(this.tmp.getRoot(), "wiki"));
    }

    private void execute(AbstractMojo mojo, File doc, File out) throws Exception {
        // Defaults the build output to the folder this test class was loaded from, which holds the
        // compiled sample controllers.
        this.execute(mojo, doc, out, new File(SpringRestDocMojoTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
    }

    private void execute(AbstractMojo mojo, File doc, File out, File classes) throws Exception {
        MavenProject project = new MavenProject();
        project.setFile(new File(this.tmp.getRoot(), "pom.xml"));
        project.setArtifact(new DefaultArtifact("io.nornevia", "sample", "1.0", "compile", "jar", null, new DefaultArtifactHandler("jar")));
        // The generate goal scans this directory for compiled classes.
        project.getBuild().setOutputDirectory(classes.getAbsolutePath());
        set(mojo, "project", project);
        set(mojo, "documentationSourcePath", doc.getAbsolutePath());
        set(mojo, "outputPath", out.getAbsolutePath());
        // Runs only after all three fields are set.
        mojo.execute();
    }

    private static void set(Object mojo, String name, Object value) throws Exception {
        // getDeclaredField searches only the concrete Mojo class, so a field inherited from a
        // superclass would throw NoSuchFieldException.
        Field field = mojo.getClass().getDeclaredField(name);
        // Needed to write private fields.
        field.setAccessible(true);
        field.set(mojo, value);
    }

    private static void write(File folder, String name, String text) throws Exception {
        // Creates or overwrites the file.
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File folder, String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }
}
