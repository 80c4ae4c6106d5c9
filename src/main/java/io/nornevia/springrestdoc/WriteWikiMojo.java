/*
 * Maven goal that turns a tree of documentation sources into output text files. execute reads
 * springrestdoc.xml from the source directory with XStream into a SpringRestDocIndex, and
 * writeDocumentation then walks the page tree from its index page through writePage. writePage
 * copies each page's source file line by line into a file with the same relative path under
 * outputPath, or into its parent's open writer when the child is marked inline, and then recurses
 * into the child pages in list order. Each line passes through processTemplateText, which replaces
 * {{name}} placeholders with the contents of a fragment file read by readIncludedFile; that
 * fragment text is itself template-processed, so fragments can nest.
 */
package io.nornevia.springrestdoc;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

/**
 * The goal name is write; with no defaultPhase given, the goal is bound to no lifecycle phase by
 * this annotation.
 */
@Mojo(name = "write")
public class WriteWikiMojo extends AbstractMojo {


    /**
     * Injected by Maven and read-only; here it is used only in the start log line.
     */
    @Parameter(defaultValue = "${project}", readonly = true, required = true)
    protected MavenProject project;


    /**
     * Directory holding springrestdoc.xml, the page sources named by each page's path, and the
     * _name.md fragments; all of these are located by plain string concatenation with the
     * separator.
     */
    @Parameter(name = "documentationSourcePath")
    private String documentationSourcePath;


    /**
     * Directory that receives the pages under the same relative paths as their sources; only this
     * directory itself is created if missing, not subdirectories inside page paths.
     */
    @Parameter(name = "outputPath")
    private String outputPath;



    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        this.getLog().info("Spring REST doc write Wiki text to output " + outputPath + " for project " + project.getName() + " artifact:" + project.getArtifact());

        File sourceFile = new File(documentationSourcePath + File.separatorChar + "springrestdoc.xml");

        try (FileReader fin = new FileReader(sourceFile)) {
            XStream xstream = new XStream();
            xstream.processAnnotations(SpringRestDocIndex.class);
            xstream.processAnnotations(DocumentationPage.class);
            // Processing the annotations first registers any XStream annotations on the two
            // classes; the allow list then limits deserialization to exactly these types.
            xstream.allowTypes(new Class[]{SpringRestDocIndex.class, DocumentationPage.class});
            SpringRestDocIndex docIndex = (SpringRestDocIndex) xstream.fromXML(fin);

            this.getLog().info("read configuration " + docIndex);

            writeDocumentation(docIndex);
        } catch (IOException ex) {
            // This also covers a missing or unreadable config file; failures from
            // writeDocumentation are already MojoExecutionException and pass through unchanged.
            throw new MojoExecutionException("failed to read configuration file", ex);
        }
    }


    private void writeDocumentation(SpringRestDocIndex docIndex) throws MojoExecutionException {
        DocumentationPage homePage = docIndex.getIndexPage();
        File docOutputHome = new File(outputPath);

        // mkdirs creates the missing parent directories too; if it fails, the page writes fail.
        if (docOutputHome.exists() == false) {
            docOutputHome.mkdirs();
            this.getLog().info("created new folder " + docOutputHome.getAbsolutePath());
        }

        // Level 0 and a null writer make the home page open its own output file; every other page
        // is reached by recursion from here.
        writePage(0, null, homePage);
    }


    /**
     * pageLevel only grows by one per nesting depth and does not change the output. An inline
     * child's text follows all of its parent's text, and the parent's later children come after
     * it, so content appears in depth-first page order.
     */
    private void writePage(int pageLevel, PrintWriter inlineOutput, DocumentationPage page) throws MojoExecutionException {
        LineNumberReader lin = null;
        PrintWriter out = null;

        try {
            if (inlineOutput == null) {
                File pageFile = new File(outputPath + File.separatorChar + page.getPath());
                try {
                    out = new PrintWriter(new FileWriter(pageFile));
                } catch (IOException ex) {
                    throw new MojoExecutionException("failed to write output", ex);
                }
            } else {
                // writing into existing inline file
                out = inlineOutput;
            }
            this.getLog().info("writing page " + page.getPath());

            File pageInputFile = new File(documentationSourcePath + File.separatorChar + page.getPath());
            // The source has the same relative path as the target, e.g. guide/intro.md is read
            // from documentationSourcePath/guide/intro.md and written to
            // outputPath/guide/intro.md.
            lin = new LineNumberReader(new FileReader(pageInputFile));

            String text;
            do {
                text = lin.readLine();
                if (text != null) {
                    text = processTemplateText(text, page);
                    out.println(text);
                }
            } while (text != null);


            if (page.getPages() != null) {
                for (DocumentationPage p : page.getPages()) {
                    // getInline returns a Boolean that may be null; null counts as not inline, so
                    // that child gets its own file.
                    if (p.getInline() != null && p.getInline()) {
                        writePage(pageLevel + 1, out, p);
                    } else {
                        writePage(pageLevel + 1, null, p);
                    }

                }
            }
            out.flush();
        } catch (IOException ex) {
            throw new MojoExecutionException("failed to write target", ex);
        } finally {
            // Only the call that opened the file closes it, on the error path too. An inline call
            // flushes into its parent's writer and leaves closing to the parent.
            if (inlineOutput == null && out != null) {
                out.close();
            }
            try {
                if (lin != null) {
                    lin.close();
                }
            } catch (IOException ex) {
                this.getLog().error(ex);
            }
        }
    }


    /**
     * Worked trace: "a{b" yields "a{b", because a lone '{' followed by another character is
     * emitted back. "x{{id}}y" collects the name id in state 2, inserts the fragment on the first
     * '}', expects a second '}' in state 3, and yields "x" + fragment + "y".
     */
    private String processTemplateText(String text, DocumentationPage page) throws MojoExecutionException {

        // inline replacement processor using a finite automata
        int parserState = 0;
        String result = "";
        String fieldName = "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (parserState) {
                case 0:    // waiting for field designator start
                    if (c == '{') {
                        parserState = 1;
                    } else {
                        result += c;
                    }
                    break;
                case 1:
                    if (c == '{') {
                        fieldName = "";
                        parserState = 2;
                    } else {
                        result += '{';
                        result += c;
                        parserState = 0;
                    }
                    break;
                case 2:
                    if (c == '}') {
                        parserState = 3;
                        this.getLog().info("including template: " + fieldName);
                        // The fragment text is inserted as soon as the first closing brace is
                        // seen, before the second one is checked.
                        result += readIncludedFile(fieldName, page);
                    } else {
                        fieldName += c;
                    }
                    break;
                case 3:
                    if (c == '}') {
                        parserState = 0;
                    } else {
                        // A single '}' after the name, as in {{id}x, fails the whole build instead
                        // of being kept as text.
                        throw new MojoExecutionException("unmatched LCURLY when specifying field name");
                    }
                default:
            }
        }
        // a single '{' at the end of the line is plain text
        if (parserState == 1) {
            result += '{';
        }
        return result;
    }


    /**
     * Builds the fragment name by dropping the last three characters of the page path, which are
     * expected to be .md, and appending _fieldName.md: page api.md with field users reads
     * api_users.md. A missing fragment yields an empty string, so the placeholder simply
     * disappears.
     */
    private String readIncludedFile(String fieldName, DocumentationPage page) throws MojoExecutionException {
        StringWriter swriter = new StringWriter();
        PrintWriter out = new PrintWriter(swriter);

        String sourceName = page.getPath();
        sourceName = sourceName.substring(0, sourceName.length() - 3);
        sourceName += "_" + fieldName + ".md";
        this.getLog().info("template name = " + sourceName);
        File pageInputFile = new File(documentationSourcePath + File.separatorChar + sourceName);
        if (pageInputFile.exists()) {
            LineNumberReader lin = null;
            try {
                lin = new LineNumberReader(new FileReader(pageInputFile));

                String text;
                do {
                    text = lin.readLine();
                    if (text != null) {
                        // A throwaway page that carries the fragment's own path lets nested
                        // placeholders resolve against it, so {{x}} inside api_users.md reads
                        // api_users_x.md.
                        DocumentationPage p = new DocumentationPage();
                        p.setInline(Boolean.TRUE);
                        p.setPath(sourceName);
                        text = processTemplateText(text, p);
                        // Line breaks go between the included lines only, so the text after
                        // the placeholder stays on the line of the fragment's last line.
                        if (lin.getLineNumber() > 1) {
                            out.println();
                        }
                        out.print(text);
                    }
                } while (text != null);
                out.flush();
                out.close();
            } catch (IOException ex) {
                throw new MojoExecutionException("failure reading template", ex);
            } finally {
                try {
                    if (lin != null) {
                        lin.close();
                    }
                } catch (IOException ex) {
                    throw new MojoExecutionException("failure reading template", ex);
                }
            }
            return swriter.toString();
        }
        return "";
    }


}
