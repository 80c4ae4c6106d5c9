/*
 * Maven goal that scans a project's compiled classes for Spring REST controllers and writes
 * Markdown page templates plus an XML index of them. execute prepares the output folder and the
 * optional blacklist, builds a class loader from the compile classpath and any exploded WAR lib
 * folder, then walks each class directory, loading every .class file and collecting
 * RestControllerInstance objects with their RestMethodInstance entries in restControllers.
 * writeTemplateOutput then builds the index. Building it writes Home.md, one page per controller
 * and one per endpoint method into documentationSourcePath, and springrestdoc.xml is serialized
 * there afterwards. The blacklist must be loaded before parsing, because parseClass checks each
 * controller against it.
 */
package io.nornevia.springrestdoc;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.artifact.DependencyResolutionRequiredException;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * goal to generate a spring api documentation template
 */
@Mojo(name = "generate", requiresDependencyResolution = ResolutionScope.COMPILE)
public class GenerateTemplatesMojo
        extends AbstractMojo {

    /**
     * Injected by Maven with the current project; it supplies the basedir, the artifact
     * coordinates and the compile classpath.
     */
    @Parameter(defaultValue = "${project}", readonly = true, required = true)
    protected MavenProject project;
    // The source documentation path (documentation templates are written here)
    @Parameter(name = "documentationSourcePath")
    private String documentationSourcePath;
    // The output path (created if missing)
    @Parameter(name = "outputPath")
    private String outputPath;
    // The documentation title
    @Parameter(name = "title")
    private String title;

    // Recurse the file system finding the class files  
    private void recurseFiles(File basePath, File f, ClassLoader targetClassLoader)
            throws MojoExecutionException {
        this.getLog().debug("file : " + f.getAbsolutePath());
        // basePath is passed down unchanged so that parseClassFile can strip the classpath root
        // from each file's path to get the class name.
        if (f.isFile()) {
            // Only .class files are loaded. A classpath element that is itself a JAR is a file
            // without that suffix and is skipped, so only class directories are scanned.
            if (f.getAbsolutePath().endsWith(".class")) {
                this.parseClassFile(basePath, f, targetClassLoader);
            }
        } else {
            // listFiles returns null for a directory that doesn't exist (no compiled output yet)
            // or can't be read, which holds no classes.
            File subf[] = f.listFiles();
            if (subf == null) {
                return;
            }
            for (File sf : subf) {
                recurseFiles(basePath, sf, targetClassLoader);
            }
        }
    }
    
    /**
     * Parse the class files found under each class path element
     * @param targetClassLoader
     * @param classPathElements
     * @throws MojoExecutionException 
     */
    public void parseTargetClasses(ClassLoader targetClassLoader,
            List<String> classPathElements) throws MojoExecutionException {
        this.getLog().info("parse classes " + classPathElements);
        for (String classPathElement : classPathElements) {
            // Each element serves as both the root and the starting point of its own walk.
            this.recurseFiles(new File(classPathElement), new File(classPathElement), targetClassLoader);
        }
    }

    /**
     * Filled by parseClass during the scan and read by the page generators. Its order follows the
     * directory listing order, which also sets the order of links on the home page and of pages in
     * the index.
     */
    private final List<RestControllerInstance> restControllers = new ArrayList<>();

    /**
     * Stays null when no blacklist file exists, and in that case parseClass filters nothing.
     */
    private SpringRestDocEndpointBlacklist blacklist = null;

    private void loadBlacklist() throws MojoExecutionException {
        File sourceFile = new File(documentationSourcePath + File.separatorChar + "springrestdoc-blacklist.xml");
        // A missing file is not an error: the method returns and every controller is kept.
        if (sourceFile.exists()) {
            try (FileReader fin = new FileReader(sourceFile)) {
                XStream xstream = new XStream();
                // annotated classes
                xstream.processAnnotations(SpringRestDocEndpointBlacklist.class);
                // allowTypes permits the blacklist class under XStream's type permissions so that
                // fromXML can build it from the file.
                xstream.allowTypes(new Class[]{SpringRestDocEndpointBlacklist.class});
                this.blacklist = (SpringRestDocEndpointBlacklist) xstream.fromXML(fin);
                this.getLog().info("endpoint blacklist " + this.blacklist);
            } catch (IOException ex) {
                throw new MojoExecutionException("failed to read blacklist file", ex);
            }
        }
    }

    /**
     * generate the module documentation templates
     *
     * @throws org.apache.maven.plugin.MojoExecutionException
     * @throws org.apache.maven.plugin.MojoFailureException
     *
     */
    @Override
    public void execute()
            throws MojoExecutionException, MojoFailureException {

        this.getLog().info("Spring REST doc parsing project " + project.getName() + " artifact:" + project.getArtifact());
        
        // Establish output path
        this.establishOutputPath();
        // Must run before parseTargetClasses, since parseClass checks each controller's addresses
        // against the blacklist.
        this.loadBlacklist();
        
        // there's an issue with matching the set of JARs to the project
        // pretty simple when building a WAR file:
    
        // /target/ + project.Artifact.artifactId + "-" + project.Artifact.version + WEB-INF/lib
    
        /// e.g.
        // /target/book-manager-0.1-SNAPSHOT/WEB-INF/lib
        String jarsFolderPath = this.project.getBasedir().getAbsolutePath()+ File.separatorChar
                + "target"
                + File.separatorChar 
                + project.getArtifact().getArtifactId()+"-"+ project.getArtifact().getVersion();
    
        // all JAR dependencies should be in this lib folder (may not work for all apps)
        
        jarsFolderPath = jarsFolderPath + File.separatorChar + "WEB-INF" + File.separatorChar + "lib";
        File jarsFolder = new File(jarsFolderPath);
        this.getLog().info("dependencies folder:" + jarsFolder);
 
        try {
            // read in the JARs into a list for appending to classpath elements
            List<URL> jarPaths = new ArrayList<>();
            // When the folder doesn't exist, jarPaths stays empty and only the compile classpath
            // is used.
            if (jarsFolder.isDirectory()) {
                for (File f : jarsFolder.listFiles()) {
                    // The suffix test is case-insensitive, so a name such as Lib.Jar counts too.
                    if (f.getAbsolutePath().toUpperCase().endsWith(".JAR")) { 
                        jarPaths.add(f.toURI().toURL());
                    }
                }
            }
            
            // accessible dependencies (partial access)
            List rtElements = this.project.getDependencies();
            // The dependency list is only logged; nothing else uses it.
            this.getLog().info("rte:" + rtElements+" size="+rtElements.size());
        
            /// get the class path elements
            this.getLog().info(this.project.getFile().getAbsolutePath());
            List<String> classPathElements
                    = this.project.getCompileClasspathElements();
            // The array is sized for both sources. c fills the compile classpath entries first and
            // the lib JARs after them, so the loader searches them in that order.
            URL[] classPathURLList = new URL[classPathElements.size() + jarPaths.size()];

            int c = 0;
            for (String element : classPathElements) {
                classPathURLList[c++] = new File(element).toURI().toURL();
            }
    
            for (URL jarURL : jarPaths) {
                classPathURLList[c++] = jarURL;
            }
                        
            // The loader gets the project's own classes and their dependencies, so the scanned
            // classes and the types their annotations and signatures refer to can be loaded for
            // reflection.
            URLClassLoader targetClassLoader = new URLClassLoader(classPathURLList);

            // Only the compile classpath elements are walked for class files; the WAR lib JARs
            // only help resolve classes those files refer to.
            this.parseTargetClasses(targetClassLoader, classPathElements);

            this.getLog().info("resolved REST controllers:" + this.restControllers);

            // Writing happens only after every class has been parsed, because the home and
            // controller pages list everything in restControllers.
            this.writeTemplateOutput();
            // Closing releases the JAR files the loader opened; the loaded classes have already
            // been used while the pages were written.
            targetClassLoader.close();
        } catch (DependencyResolutionRequiredException | IOException ex) {
            throw new MojoExecutionException("template generation failure", ex);
        }
    }

    private void parseClassFile(File basePath, File f, ClassLoader targetClassLoader) throws MojoExecutionException {
        try {
            String prefix = basePath.getAbsolutePath();
            String fileName = f.getAbsolutePath();
            // With root /p/target/classes and file /p/target/classes/com/x/BookController.class,
            // the +1 drops the separator after the root and leaves com/x/BookController.class.
            String className = fileName.substring(prefix.length() + 1);
            // The platform's path separator, '/' or '\\', is turned into '.'.
            className = className.replace(File.separatorChar, '.');
            // Removes the 6 characters of ".class", which gives com.x.BookController.
            className = className.substring(0, className.length() - 6);
            // dot format

            Class klass = targetClassLoader.loadClass(className);
            this.parseClass(klass);

        } catch (ClassNotFoundException ex) {
            // A class that can't be loaded stops the whole goal.
            throw new MojoExecutionException("failed to parse class", ex);
        }
    }

    private void parseClass(Class klass) throws MojoExecutionException {
        this.getLog().debug(" == process CLASS :" + klass.getName());

        // walk the class looking for annotations we need.
        Annotation[] annotations = klass.getAnnotations();
        boolean isRestController = false;
        for (Annotation annotation : annotations) {
            // Annotations are matched by type name rather than by Class identity, so they are
            // found even when the target loader defined its own copy of the Spring annotation
            // types.
            if (annotation.annotationType().getName().equals(RestController.class.getName())) {
                isRestController = true;
            }
        }
        /// ignore classes that aren't rest controllers
        if (isRestController == false) {
            return;
        }

        /// walk the annotations 
        RestControllerInstance rci = null;
        // A second pass looks for the class-level RequestMapping; its value array holds the
        // controller's base addresses.
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().getName().equals(RequestMapping.class.getName())) {
                try {
                    /// check out other methods
                    Class mapping = annotation.annotationType();

                    // The value is read reflectively instead of by casting to RequestMapping,
                    // which still works when the annotation type comes from the target loader.
                    Method methodValues = mapping.getMethod("value");
                    if (methodValues != null) {
                        String[] restControllerAddresses = (String[]) methodValues.invoke(annotation);
                        rci = new RestControllerInstance(klass, restControllerAddresses);

                        /// compare blacklist
                        if (this.blacklist != null) {
                            // If any one of the controller's addresses is blacklisted, the whole
                            // controller and all its methods are left out; the return also skips
                            // the method scan.
                            for (String address : rci.getAddresses()) {
                                if (this.blacklist.getEndpoints().contains(address)) {
                                    this.getLog().info("omitting blacklisted endpoint " + address);
                                    /// break out
                                    return;
                                }
                            }                            
                        }
                        this.restControllers.add(rci);
                        this.getLog().info(" --> created new REST controller instance " + rci);
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                    throw new MojoExecutionException("failed to parse class", ex);
                }
            }
        }
        /// missing a request mapping?
        if (rci == null) {
            // A RestController with no class-level RequestMapping gets no instance, so its methods
            // are not scanned.
            return;
        }

        /// scan the methods for rest endpoints
        for (Method method : klass.getMethods()) {
            for (Annotation annotation : method.getAnnotations()) {
                this.getLog().info("method annotation " + annotation + " on method " + method);
                if (annotation.annotationType().getName().equals(RequestMapping.class.getName())) {
                    this.parseMethod(method, annotation, rci);
                }
            }
        }
    }

    private void establishOutputPath() throws MojoFailureException {
        this.getLog().info("output path = " + this.outputPath);
        File f = new File(this.outputPath);
        if (!f.exists()) {
            // mkdirs creates the missing parent directories too; if it fails the check below raises
            // the error.
            f.mkdirs();
        }
        // A failure here is reported as MojoFailureException. outputPath is only created here;
        // nothing in this class writes into it.
        if (!f.exists()) {
            throw new MojoFailureException("failed to create target path:" + f.getAbsolutePath());
        }
    }
    
    private void writeTemplateOutput() throws MojoExecutionException {
        
        XStream xstream = new XStream();
        // annotated classes
        xstream.processAnnotations(SpringRestDocIndex.class);
        xstream.processAnnotations(DocumentationPage.class);
         
        // Building the index writes all the Markdown pages as a side effect, so they exist before
        // springrestdoc.xml is opened below.
        SpringRestDocIndex docIndex = this.getDocumentIndex();
        
        File out = new File(this.documentationSourcePath + File.separatorChar + "springrestdoc.xml");
        // FileWriter replaces any existing springrestdoc.xml.
        try (FileWriter fout = new FileWriter(out)) {
            xstream.toXML(docIndex, fout);
            
        } catch (IOException ex) {
            throw new MojoExecutionException("failed to write new template", ex);
        }

    }

    private SpringRestDocIndex getDocumentIndex() throws MojoExecutionException {
        SpringRestDocIndex docIndex = new SpringRestDocIndex();
        // if title is not set use the default, which the home page heading and title share.
        if (this.title == null) {
            this.title = "Spring REST Documentation";
        }
        docIndex.setProjectTitle(this.title);
        /// add the index page
        DocumentationPage indexPage = this.generateHomePage();
        docIndex.setIndexPage(indexPage);

        return docIndex;
    }

    private DocumentationPage generateHomePage() throws MojoExecutionException {
        // The home page is the root of the page tree; generateControllerPage adds the controller
        // pages to it as children.
        DocumentationPage indexPage = new DocumentationPage();
        indexPage.setPageTitle(this.title);
        indexPage.setPath("Home.md");
        indexPage.setInline(Boolean.TRUE);
        /// write out the Doc

        File homePageFile = new File(this.documentationSourcePath + File.separatorChar + "Home.md");
        // FileOutputStream truncates an existing Home.md, so each run rewrites it in full.
        try (PrintWriter out = new PrintWriter(new FileOutputStream(homePageFile))) {
            out.println("# " + this.title);
            // The {{preamble}} and {{postfix}} markers are written literally into every generated
            // page.
            out.println("{{preamble}}");
            for (RestControllerInstance rci : restControllers) {
                // link to the controller page
                String name = rci.getControllerClass().getSimpleName();
                // The link target is the controller's simple class name without the .md suffix,
                // which names the file generateControllerPage writes; for BookController the
                // target is BookController.
                out.printf("[%s](%s)\n\n", rci.getAddressesText(), name);
            }
            out.println("{{postfix}}");
        } catch (IOException ex) {
            throw new MojoExecutionException("filed to write output file", ex);
        }

        // Controller pages are generated after Home.md is closed, and each one appends its own
        // node to indexPage.
        for (RestControllerInstance rci : this.restControllers) {
            this.generateControllerPage(rci, indexPage);
        }
        return indexPage;
    }

    /**
     * Parse the method declarations
     *
     * @param method
     * @param annotation
     * @param rci
     * @throws MojoExecutionException
     */
    private void parseMethod(Method method, Annotation annotation, RestControllerInstance rci) throws MojoExecutionException {
        try {
            String address = null;
            String restMethod = null;
            /// check out other methods
            Class mapping = annotation.annotationType();

            // Only the first HTTP method and the first path are used: RequestMapping(value =
            // {"/a", "/b"}, method = {GET, POST}) yields address /a and method GET.
            Method methodValues = mapping.getMethod("method");
            Object[] methodValuesResult = (Object[]) methodValues.invoke(annotation);
            if (methodValuesResult != null) {
                this.getLog().info("length = " + Integer.toString(methodValuesResult.length));
                if (methodValuesResult.length != 0) {
                    // The enum constant's toString gives its name, e.g. GET.
                    restMethod = methodValuesResult[0].toString();
                }
            }

            Method methodAddress = mapping.getMethod("value");
            if (methodAddress != null) {
                String[] methodAddressesResult = (String[]) methodAddress.invoke(annotation);
                if (methodAddressesResult != null && methodAddressesResult.length != 0) {
                    address = methodAddressesResult[0];
                }
            }
            // A mapping without an explicit method or path is skipped, so a handler that declares
            // no method gets no endpoint entry.
            if (address != null && restMethod != null) {
                RestMethodInstance rmi = new RestMethodInstance(restMethod, address, method);
                rci.addMethod(rmi);

                this.getLog().info("added new REST method " + rmi);
            } 
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            throw new MojoExecutionException("failed to parse method", ex);
        }

    }

    private void generateControllerPage(RestControllerInstance rci, DocumentationPage indexPage) throws MojoExecutionException {
        String name = rci.getControllerClass().getSimpleName();
        // The file is named after the controller's simple class name, the same target the home
        // page links to.
        File pageFile = new File(this.documentationSourcePath + File.separatorChar + name + ".md");

        DocumentationPage page = new DocumentationPage();
        page.setPageTitle(rci.getAddressesText());
        page.setPath(name + ".md");
        page.setInline(Boolean.FALSE);

        try (PrintWriter out = new PrintWriter(new FileOutputStream(pageFile))) {
            out.println("# " + rci.getAddressesText());
            out.println("{{preamble}}");
            out.println("| Method | URL | Description |");
            out.println("| -------| -------- | -------- |");
            for (RestMethodInstance rmi : rci.getMethods()) {
                // This matches the file name generateMethodPage builds, ClassName_methodName, with
                // the link target left without .md.
                String methodFilename = rci.getControllerClass().getSimpleName() + "_" + rmi.getMethod().getName();
                String methodPageLink = String.format("[%s](%s)", rmi.getMethod().getName(), methodFilename);
                out.printf("| %s | %s | %s |\n", rmi.getHttpMethod(), rmi.getAddress(), methodPageLink);

                // build methods pages
                this.generateMethodPage(page, rci, rmi);

            }
            out.println("{{postfix}}");
        } catch (IOException ex) {
            throw new MojoExecutionException("failed to write output file", ex);
        }
        // The controller node joins the index only after its file and all its method pages have
        // been written.
        indexPage.getPages().add(page);
    }

    /**
     * Fetch simple type name
     * @param typeName
     * @return 
     */
    private String getSimpleTypeName(String typeName) {
        // Strips generic arguments and the package: java.util.List<com.x.Book> splits at '<' to
        // java.util.List, then at '.' to List.
        if (typeName.isEmpty()) {
            return typeName;
        }
        if (typeName.contains("<")) {
            String parts[] = typeName.split("\\<");
            if (parts.length != 0) {
                typeName = parts[0];
            }
        }
        String parts[] = typeName.split("\\.");
        // A name made only of dots splits into no parts, since split drops trailing empty strings.
        if (parts.length == 0) {
            return "";
        }
        // Array and primitive names pass through, e.g. java.lang.String[] gives String[] and int
        // stays int.
        return parts[parts.length - 1];
    }

    private void generateMethodPage(DocumentationPage page, RestControllerInstance rci, RestMethodInstance rmi) throws MojoExecutionException {

        String methodFilename = rci.getControllerClass().getSimpleName() + "_" + rmi.getMethod().getName();
        File methodFile = new File(this.documentationSourcePath + File.separatorChar + methodFilename + ".md");
        try (PrintWriter out = new PrintWriter(new FileOutputStream(methodFile))) {

            out.println("# " + rmi.getMethod().getName());
            out.println("{{preamble}}\n");

            out.println("### URL");
            out.printf("%s\n", rmi.getAddress());

            // This first pass only counts parameters annotated PathVariable, RequestBody or
            // RequestHeader, to decide whether a Parameters section is written. A parameter with
            // several of them counts once per annotation.
            int c = 0;
            for (java.lang.reflect.Parameter param : rmi.getMethod().getParameters()) {
                // search for PathVariable. RequestBody
                for (Annotation pa : param.getAnnotations()) {
                    if (pa.annotationType().getName().equals(PathVariable.class.getName())) {
                        this.getLog().info(" PathVariable method annotation " + param.getName() + " : " + pa.toString() + " : " + param.getType().getName());
                        c++;
                    } else if (pa.annotationType().getName().equals(RequestBody.class.getName())) {
                        this.getLog().info(" RequestBody method annotation " + param.getName() + " : " + pa.toString() + " : " + param.getType().getName());
                        c++;
                    } else if (pa.annotationType().getName().equals(RequestHeader.class.getName())) {
                        this.getLog().info(" RequestHeader method annotation " + param.getName() + " : " + pa.toString() + " : " + param.getType().getName());
                        c++;
                    }
                }
            }
            /// write out the parameters
            if (c != 0) {
                out.println("### Parameters");
                out.println("| Parameter | Type | Description |");
                out.println("| -------| -------- | -------- |");
                for (java.lang.reflect.Parameter param : rmi.getMethod().getParameters()) {
                    // search for PathVariable. RequestBody
                    for (Annotation pa : param.getAnnotations()) {
                        if (pa.annotationType().getName().equals(PathVariable.class.getName())) {
                            this.getLog().info(" PathVariable method annotation " + param.getName() + " : " + pa.toString() + " : " + param.getType().getName());
                            try {
                                Method methodValue = pa.annotationType().getMethod("value");
                                String paramName = (String) methodValue.invoke(pa);
                                // without an explicit name Spring takes the parameter's own name
                                if (paramName.isEmpty()) {
                                    // param.getName() returns the source name only when the class
                                    // was compiled with -parameters; otherwise it is arg0, arg1
                                    // and so on.
                                    paramName = param.getName();
                                }
                                String paramDescFilename = "param" + Integer.toString(c++);
                                // %-24s and %-32s left-justify and pad the cells so the Markdown
                                // table source lines up.
                                out.printf("| %-24s | %-32s | {{%s}} |\n", paramName, param.getType().getSimpleName(), paramDescFilename);

                            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                                throw new MojoExecutionException("failed to get method parameter name", ex);
                            }
                        } else if (pa.annotationType().getName().equals(RequestBody.class.getName())) {
                            this.getLog().info(" RequestBody method annotation " + param.getName() + " : " + pa.toString() + " : " + param.getType().getName());
                            /// TODO map to JSON if available?
                            String paramDescFilename = "param" + Integer.toString(c++);
                            // A request body has no name of its own, so the row shows JSON object
                            // and the body's simple type.
                            out.printf("| JSON object | %-32s | {{%s}} |\n", param.getType().getSimpleName(), paramDescFilename);

                        } else if (pa.annotationType().getName().equals(RequestHeader.class.getName())) {
                            this.getLog().info(" RequestHeader method annotation " + param.getName() + " : " + pa.toString() + " : " + param.getType().getName());
                            String paramDescFilename = "header" + Integer.toString(c++);
                            try {
                                Method methodValue = pa.annotationType().getMethod("value");
                                String paramName = (String) methodValue.invoke(pa);
                                // without an explicit name Spring takes the parameter's own name
                                if (paramName.isEmpty()) {
                                    paramName = param.getName();
                                }
                                // Header rows carry a HEADER prefix in the name cell and a header
                                // placeholder.
                                out.printf("| HEADER %-24s | %-32s | {{%s}} |\n", paramName, param.getType().getSimpleName(), paramDescFilename);

                            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                                throw new MojoExecutionException("failed to get method parameter name", ex);
                            }
                        }
                    }
                }
            }

            /// write out the returns statement
            String listTypeText = null;
            // getGenericReturnType keeps the type arguments that getReturnType drops, and it gives
            // void for a void method, so the Returns section is written for every method.
            Type returnType = rmi.getMethod().getGenericReturnType();
            if (returnType != null) {
                /// include this subsection
                out.println("### Returns");

                // For example, ResponseEntity<List<Book>> has one argument, reduced to List, and
                // the line reads ResponseEntity of List; Map<String, Book> gives Map of
                // String,Book.
                if (returnType instanceof ParameterizedType) {
                    ParameterizedType pReturnType = (ParameterizedType) returnType;
                    // comma separated list of the type arguments
                    listTypeText = "";
                    int ac = 0;
                    for (Type typeArg : pReturnType.getActualTypeArguments()) {
                        if (ac != 0) {
                            listTypeText += ',';
                        }
                        listTypeText += this.getSimpleTypeName(typeArg.getTypeName());
                        ac++;
                    }
                }
                // listTypeText stays null for a non-generic return type, and then only its simple
                // name is printed.
                if (listTypeText != null) {
                    out.printf("%s of %s\n", this.getSimpleTypeName(returnType.getTypeName()), listTypeText);
                } else {
                    out.printf("%s\n", this.getSimpleTypeName(returnType.getTypeName()));
                }
            }

            out.println("{{postfix}}");
        } catch (IOException ex) {
            throw new MojoExecutionException("failed to write output file", ex);
        }
        // The node is titled with the controller's addresses text, not the method name, and points
        // at the method's .md file.
        DocumentationPage pageNode = new DocumentationPage();
        pageNode.setPageTitle(rci.getAddressesText());
        pageNode.setPath(methodFilename + ".md");
        pageNode.setInline(Boolean.FALSE);

        page.getPages().add(pageNode);
    }

}
