package io.nornevia.springrestdoc;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.List;

/**
 * Root element of the optional springrestdoc-blacklist.xml: each endpoint element holds a
 * class-level controller path to omit from the documentation.
 */
@XStreamAlias("blacklist")
public class SpringRestDocEndpointBlacklist {
  //////////////////////////////////////////////////////////////////////////////
  // data
  //////////////////////////////////////////////////////////////////////////////
  @XStreamImplicit(itemFieldName = "endpoint")
  private List<String> endpoints;

  /**
   * @return the endpoints, empty when the file lists none (XStream then leaves the field null)
   */
  public List<String> getEndpoints() {
    // The empty list is immutable, so callers must not add to the result.
    return endpoints != null ? endpoints : Collections.emptyList();
  }


  @Override
  public String toString() {
    // Prints the raw field, so this shows null where getEndpoints gives an empty list.
    return "SpringRestDocEndpointBlacklist{" + "endpoints=" + endpoints + '}';
  }

}
