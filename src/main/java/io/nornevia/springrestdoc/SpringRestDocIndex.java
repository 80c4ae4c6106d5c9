/*
 * Root of the documentation index that GenerateTemplatesMojo serializes with XStream into
 * springrestdoc.xml. It holds the project title and the home page, whose child pages form the page
 * tree. The XStreamAlias annotations name the XML elements: a documentation root with title and
 * index children.
 */
package io.nornevia.springrestdoc;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("documentation")
public class SpringRestDocIndex {
  //////////////////////////////////////////////////////////////////////////////
  // data
  //////////////////////////////////////////////////////////////////////////////
  @XStreamAlias("title")
  private String projectTitle;
  
  @XStreamAlias("index")
  private DocumentationPage indexPage;
 
  /**
   * @return the projectTitle
   */
  public String getProjectTitle() {
    return projectTitle;
  }

  /**
   * @param projectTitle the projectTitle to set
   */
  public void setProjectTitle(String projectTitle) {
    this.projectTitle = projectTitle;
  }

  /**
   * @return the indexPage
   */
  public DocumentationPage getIndexPage() {
    return indexPage;
  }

  /**
   * @param indexPage the indexPage to set
   */
  public void setIndexPage(DocumentationPage indexPage) {
    this.indexPage = indexPage;
  }
  

  @Override
  public String toString() {
    return "SpringRestDocIndex{" + "projectTitle=" + projectTitle + ", indexPage=" + indexPage + '}';
  }
  
}
