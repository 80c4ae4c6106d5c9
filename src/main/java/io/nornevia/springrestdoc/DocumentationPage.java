package io.nornevia.springrestdoc;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the page tree in springrestdoc.xml; the aliases set the XML element names, so
 * renaming them changes the file format.
 */
@XStreamAlias("page")
public class DocumentationPage {
  //////////////////////////////////////////////////////////////////////////////
  // data
  //////////////////////////////////////////////////////////////////////////////
  @XStreamAlias("title")
  private String pageTitle;

  /**
   * The page's Markdown file name, relative to the documentation source and output folders.
   */
  @XStreamAlias("path")
  private String path;

  /**
   * True when the page is written into its parent's file rather than into its own.
   */
  @XStreamAlias("inline")
  private Boolean inline;

  /**
   * Child pages, each written as a page element; null when read from a page that has none.
   */
  @XStreamImplicit(itemFieldName = "page")
  private List<DocumentationPage> pages = new ArrayList<>();

  /**
   * @param pageTitle the pageTitle to set
   */
  public void setPageTitle(String pageTitle) {
    this.pageTitle = pageTitle;
  }

  /**
   * @return the path
   */
  public String getPath() {
    return path;
  }

  /**
   * @param path the path to set
   */
  public void setPath(String path) {
    this.path = path;
  }

  /**
   * @return the inline
   */
  public Boolean getInline() {
    // Boxed, so null when the element is missing from the XML. Check for null before unboxing.
    return inline;
  }

  /**
   * @param inline the inline to set
   */
  public void setInline(Boolean inline) {
    this.inline = inline;
  }

  /**
   * @return the pages
   */
  public List<DocumentationPage> getPages() {
    // Returns the stored list itself, so callers can change it. It can be null after reading.
    return pages;
  }


  @Override
  public String toString() {
    // Prints the child pages too, so the text covers the whole subtree below this page.
    return "DocumentationPage{" + "pageTitle=" + pageTitle + ", path=" + path + ", inline=" + inline + ", pages=" + pages + '}';
  }

}
